package com.dalsaria.leradplayer.subtitle;

/**
 * One line (or block) of subtitle text shown from start to end.
 */
public class Caption {

    public Style style;
    public Time start;
    public Time end;
    /** Text; lines are joined with "<br />". */
    public String content = "";
}
