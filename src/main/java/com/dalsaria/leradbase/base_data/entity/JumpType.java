package com.dalsaria.leradbase.base_data.entity;

/**
 * How a {@link JumpConfig} jumps; the stored number is the ordinal.
 */
public enum JumpType {
    UNKNOWN,
    /** A page of this app, by link. */
    LAUNCHER_INNER,
    /** Another app, by a {@link RouterInfo}. */
    THIRD_OUTER,
    /** A web page. */
    H5,
    /** A command for the device (target.CommandJumpParam). */
    ETNA_COMMAND;

    /** The type of a stored number; UNKNOWN for a number no type has. */
    public static JumpType convert(int type) {
        JumpType[] values = values();
        return type >= 0 && type < values.length ? values[type] : UNKNOWN;
    }
}
