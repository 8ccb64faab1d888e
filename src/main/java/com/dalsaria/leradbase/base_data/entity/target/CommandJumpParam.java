package com.dalsaria.leradbase.base_data.entity.target;

import com.dalsaria.leradbase.base_data.entity.JumpParam;

/**
 * A command jump: the command's type and code.
 */
public class CommandJumpParam extends JumpParam {

    private Integer commandType;
    private Integer commandCode;

    public Integer getCommandType() {
        return commandType;
    }

    public Integer getCommandCode() {
        return commandCode;
    }
}
