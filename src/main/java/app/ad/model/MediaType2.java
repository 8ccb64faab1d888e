/*
 * Maps media types to integer codes and checks whether a code denotes an image.
 */
package app.ad.model;

public enum  MediaType2 {
    IMAGE(1),// 图片
    VIDEO(2),// 视频
    IMAGE_GIF(3), // gif
    UNKNOWN(-1),//不支持的类型也在这里
    TEST_TEXT(-1001),
    APP(4);

    public int code;
    MediaType2(int code){ this.code = code; }
    public final int getCode(){ return this.code; }

    /**
     * True only for codes 1 and 3; null, 2, 4 or any other value gives false.
     */
    public static boolean isImageType(Integer type) {
        return type != null && (IMAGE.code == type.intValue() || IMAGE_GIF.code == type.intValue());
    }
}
