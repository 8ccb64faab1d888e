/*
 * Classifies a path as video by its extension. judge extracts the extension with
 * FileManagerFileUtils and checks it against the list below with
 * FileManagerFileTypeUtils.isThisType. The type name video is passed to the FileType superclass
 * and is also returned by accept() whatever the path is. VideoFilesUtil compares that accept()
 * result with video to decide which files to emit.
 */
package com.dalsaria.ralrerix.videoposter.util;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class VideosFile extends FileType {

    /**
     * Extensions are written in lower case without the leading dot, and each is compared with the
     * extension name taken from the path in judge.
     */
    private static final String[] extension = new String[]{"mpeg", "mp4", "mov", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "avi", "divx", "divx", "asf", "flv", "mkv", "mpg", "rmvb", "rm", "wmv",
            "m2t", "mts", "ts", "m2p", "vob", "mkv", "divx", "xvid", "mov", "rmvb",
            "rv",           //（Real Video）、rmvb（Real Media Variable Bitrate）是Real Networks制定的一种新streaming Media standard. rv，rmvb 是realproducer将不规则运动的画面以及
            //rmvb 静止画面的内容或转录的影视资料根据RealNetworks的Real Media (RM)规格进行的压缩编码。
            "3g2",          //是一种ACC格式的3gp文件，其体积较3gp要小。主要在移动电话/便携媒体播放机内部记录视频
            "pmp",          //移动媒体（PMP）Portable Media Player 数码视频/音频播放功能的数码娱乐产品
            "tp", "trp",    //MPEG2和DV-HS的变种。
            "rm",           //Real Videos格式
            "webm",         //视频
            "m2ts",         //蓝光文件储存格式
            "ssif",         //3D文件格式
            "mpe",          //MPEG
            "m3u8",         //苹果直播协议HLS
            "bdmv",         //蓝光媒体标准视频流合成数据库
            "m4v",          //mp4
            "m2v",          //mpg
            "mka", "mplt",
            "vob",
            "f4v",          //flv格式
            "swf",
            "iso",
            "dff", "dsf",
            "265",
            "264",
            "av1"
    };

    public VideosFile() {
        super("video");
    }

    @Override
    public boolean judge(String diskInfoPath) {
        String extensionName = FileManagerFileUtils.getExtensionName(diskInfoPath);
        return FileManagerFileTypeUtils.isThisType(extensionName, extension);
    }

    @Override
    public String accept() {
        return "video";
    }

}
