/*
 * Builds the request to the match endpoint, which returns a VideoMatchResponse. setFileList and
 * setNum must be called before getParams. getParams serializes the file list to JSON with fastjson
 * and encodes it with DesHelper under "params", and it adds an encoded "num" only when num is
 * positive.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.model;

import com.alibaba.fastjson.JSON;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.DesHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi.WebApiConstants;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoMatchRequest extends HttpRequest<VideoMatchResponse> {

    private List<VideoMatchFile> fileList;
    private int num;

    public void setFileList(List<VideoMatchFile> fileList) {
        this.fileList = fileList;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override public String getUrl() {
        return WebApiConstants.formatHttpWebApi("/v1/AiScraper/match");
    }

    @Override public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("params", DesHelper.getInstance().encode(JSON.toJSONString(fileList)));
            // num stays 0 unless setNum is called, and zero or negative values leave "num" out.
            if (num > 0){
                map.put("num",DesHelper.getInstance().encode(""+num));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * One file description in the serialized list. Its public fields become the JSON keys, and the
     * two-argument constructor leaves filePath null.
     */
    public static class VideoMatchFile{

        public String filename;
        public String md5;
        public String filePath;

        public VideoMatchFile() {
        }

        public VideoMatchFile(String filename, String md5) {
            this.filename = filename;
            this.md5 = md5;
        }
    }
}
