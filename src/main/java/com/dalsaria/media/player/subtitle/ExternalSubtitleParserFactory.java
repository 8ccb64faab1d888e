package com.dalsaria.media.player.subtitle;

/**
 * 字幕工厂类；
 * 根据字幕链接的后缀名判断字幕类型，创建字幕解码集类
 */
public class ExternalSubtitleParserFactory {

  public static final String SUFFIX_SUP = ".sup";
  public static final String SUFFIX_ASS = ".ass";

  public static IExternalSubtitleParser create(String path) {
    for (ExternalSubtitleType externalSubtitleType : ExternalSubtitleType.values()) {
      // This is a case-sensitive substring test, not a suffix test. The first enum constant whose
      // suffix appears anywhere in the path wins, so SUP is tried before ASS.
      if (path.contains(externalSubtitleType.suffix)) {
        return externalSubtitleType.create(path);
      }
    }
    // A path with no known suffix yields null, not a parser.
    return null;
  }

  enum ExternalSubtitleType {
    SUP(SUFFIX_SUP),
    ASS(SUFFIX_ASS);

    private final String suffix;

    ExternalSubtitleType(String suffix) {
      this.suffix = suffix;
    }

    final IExternalSubtitleParser create(String path) {
      switch (suffix) {
        case SUFFIX_SUP:
            return new ExternalSubtitleParser(path);
        case SUFFIX_ASS:
            return new ExternalSubtitleParser(path);
      }
      return new ExternalSubtitleParser(path);
    }
  }

}
