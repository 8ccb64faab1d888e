package com.dalsaria.leradplayer.subtitle;

/**
 * A point in time of a caption, in milliseconds.
 */
public class Time {

    private int mseconds;

    public Time(int mseconds) {
        this.mseconds = mseconds;
    }

    public int getMseconds() {
        return mseconds;
    }

    /** "hh:mm:ss" followed by sep and a fraction of fracDigits digits (1-3). */
    public String format(String sep, int fracDigits) {
        int ms = mseconds;
        int h = ms / 3600000;
        int m = (ms / 60000) % 60;
        int s = (ms / 1000) % 60;
        int frac = ms % 1000;
        String f = String.format("%03d", frac).substring(0, fracDigits);
        return String.format("%02d:%02d:%02d", h, m, s) + sep + f;
    }

    /** Reads "h:mm:ss[.,]fff" (hours optional, any number of fraction digits). */
    public static Time parseClock(String value) throws FatalParsingException {
        String v = value.trim().replace(',', '.');
        String frac = "0";
        int dot = v.lastIndexOf('.');
        if (dot >= 0) {
            frac = v.substring(dot + 1);
            v = v.substring(0, dot);
        }
        String[] parts = v.split(":");
        try {
            int h = 0, m, s;
            if (parts.length == 3) {
                h = Integer.parseInt(parts[0].trim());
                m = Integer.parseInt(parts[1].trim());
                s = Integer.parseInt(parts[2].trim());
            } else if (parts.length == 2) {
                m = Integer.parseInt(parts[0].trim());
                s = Integer.parseInt(parts[1].trim());
            } else {
                throw new FatalParsingException("Bad time: " + value);
            }
            int ms = frac.isEmpty() ? 0 : (int) Math.round(Integer.parseInt(frac) * Math.pow(10, 3 - frac.length()));
            return new Time(((h * 60 + m) * 60 + s) * 1000 + ms);
        } catch (NumberFormatException e) {
            throw new FatalParsingException("Bad time: " + value);
        }
    }

    /** Reads "hh:mm:ss:ff" (or ';' before the frames) at the given frame rate. */
    public static Time parseFrames(String value, double fps) throws FatalParsingException {
        String[] parts = value.trim().split("[:;.]");
        if (parts.length != 4) {
            throw new FatalParsingException("Bad time code: " + value);
        }
        try {
            int h = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            int s = Integer.parseInt(parts[2]);
            int f = Integer.parseInt(parts[3]);
            return new Time(((h * 60 + m) * 60 + s) * 1000 + (int) Math.round(f * 1000 / fps));
        } catch (NumberFormatException e) {
            throw new FatalParsingException("Bad time code: " + value);
        }
    }

    /** "hh:mm:ss:ff" at the given frame rate. */
    public String formatFrames(double fps) {
        int ms = mseconds;
        int frames = (int) ((ms % 1000) * fps / 1000);
        return String.format("%02d:%02d:%02d:%02d", ms / 3600000, (ms / 60000) % 60, (ms / 1000) % 60, frames);
    }
}
