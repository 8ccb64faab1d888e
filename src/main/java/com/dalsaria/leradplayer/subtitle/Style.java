package com.dalsaria.leradplayer.subtitle;

/**
 * A named text style of a subtitle file (ASS/SSA styles).
 */
public class Style {

    public String iD;
    public String font = "Arial";
    public String fontSize = "20";
    /** Colour as RRGGBBAA hex. */
    public String color = "ffffffff";
    public String backgroundColor = "000000ff";
    public boolean bold;
    public boolean italic;
    public boolean underline;
    /** bottom-left, bottom-center, ... from the ASS numpad alignment. */
    public String textAlign = "bottom-center";

    public Style(String styleName) {
        this.iD = styleName;
    }
}
