package com.dalsaria.carpo.cmd.parser;

import com.dalsaria.carpo.cmd.bean.BaseCmdBean;

import java.util.List;

/**
 * Keeps a command's output as it is, in errMsg.
 */
public class CommonParser extends BaseCmdParser<BaseCmdBean> {

    @Override
    public BaseCmdBean parserInput(List<String> msgs) {
        BaseCmdBean bean = new BaseCmdBean();
        parserErr(msgs, bean);
        return bean;
    }
}
