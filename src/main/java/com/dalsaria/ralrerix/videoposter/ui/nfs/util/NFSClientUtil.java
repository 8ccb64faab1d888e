/*
 * Eagerly created singleton holding one NFS session. Connect opens an export and sets the current
 * directory to its root. After that, the browse methods list, change and climb directories, copy
 * subtitles to local storage, and start a local HTTP stream server over the same Nfs3 handle. It
 * also keeps a saved-server list in SharedPreferences as JSON, and loadCachedNFSClient must run
 * first because it sets the preferences handle the other list methods use. All of this state is
 * shared by every caller of getInstance.
 */
package com.dalsaria.ralrerix.videoposter.ui.nfs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSClientModel;
import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSFileModel;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.player.streamserver.server.NFSStreamServer;
import com.emc.ecs.nfsclient.nfs.io.Nfs3File;
import com.emc.ecs.nfsclient.nfs.io.NfsFile;
import com.emc.ecs.nfsclient.nfs.io.NfsFileInputStream;
import com.emc.ecs.nfsclient.nfs.nfs3.Nfs3;
import com.emc.ecs.nfsclient.rpc.CredentialUnix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NFSClientUtil {

    private static NFSClientUtil instance = new NFSClientUtil();

    public static NFSClientUtil getInstance() {
        return instance;
    }

    private static final String KEY_SP_NFS = "KEY_SP_NFS";
    private static final String KEY_SP_NFS_CLIENT = "KEY_SP_NFS_CLIENT";

    private SharedPreferences sp;
    private NFSStreamServer nfsStreamServer;
    private Nfs3 nfs3;
    private Nfs3File currentDirectory;
    private List<NFSClientModel> nfsClientModelList;

    private NFSClientUtil(){}

    /**
     * Any failure returns false; if only the directory step fails, nfs3 already points at the new
     * server while currentDirectory keeps the old one.
     */
    public boolean connect(String host, String exportedPath) {
        try {
            nfs3 = new Nfs3(host, exportedPath, new CredentialUnix(0, 0, null), 3);
            currentDirectory = new Nfs3File(nfs3, "/");
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前路径
     */
    public String getCurrentPath(){
        // Null until connect has succeeded once.
        if (currentDirectory == null){
            return null;
        }
        return currentDirectory.getPath();
    }

    /**
     * 获取可用文件列表（文件夹和电影）
     */
    public List<NFSFileModel> getMediaFiles(){
        // Before connect, currentDirectory is null, so the call throws and null is returned; an
        // empty directory gives an empty list instead.
        try {
            List<Nfs3File> list = currentDirectory.listFiles();
            List<NFSFileModel> nfsFileModelList = new ArrayList<>();
            if (list != null && list.size() > 0){
                for (NfsFile nfsFile : list){
                    // Only directories and names RalrerixMediaUtil accepts as media are kept;
                    // isFile is stored as the opposite of isDirectory.
                    if (nfsFile.isDirectory() || RalrerixMediaUtil.isMediaFile(nfsFile.getName())){
                        // The try around each entry means one whose size or time cannot be read is
                        // skipped and the listing goes on.
                        try {
                            NFSFileModel nfsFileModel = new NFSFileModel();
                            nfsFileModel.setName(nfsFile.getName());
                            nfsFileModel.setPath(nfsFile.getPath());
                            nfsFileModel.setFile(!nfsFile.isDirectory());
                            nfsFileModel.setLength(nfsFile.length());
                            nfsFileModel.setModifyTime(nfsFile.lastModified());
                            nfsFileModelList.add(nfsFileModel);
                        } catch (Exception e){
                        }
                    }
                }
            }
            return nfsFileModelList;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void downloadSubtitleFile(String localPath) {
        try {
            // If the folder does not exist, opening the first output throws and the outer catch
            // ends the whole copy.
            File subFolder = new File(localPath);
            List<Nfs3File> list = currentDirectory.listFiles();
            if (list != null && list.size() > 0){
                for (NfsFile nfsFile : list) {
                    // Only regular files with a subtitle name under 10 MiB (1024*1024*10 =
                    // 10,485,760 bytes) are copied.
                    if (nfsFile.isFile() && RalrerixMediaUtil.isSubtitleFile(nfsFile.getName()) && nfsFile.length() < 1024 * 1024 * 10) {
                        File targetFile = new File(subFolder, nfsFile.getName());
                        // A name that resolves outside the folder is skipped: with folder
                        // /data/subs, "../a.srt" becomes /data/a.srt and fails the prefix check.
                        if (!isInsideFolder(subFolder, targetFile)) {
                            continue;
                        }
                        NfsFileInputStream nfsFileInputStream = new NfsFileInputStream(nfsFile);
                        FileOutputStream fileOutputStream;
                        try {
                            // If the local file cannot be opened, the NFS stream is closed and the
                            // error is rethrown, ending the loop at the outer catch.
                            fileOutputStream = new FileOutputStream(targetFile);
                        } catch (IOException e) {
                            nfsFileInputStream.close();
                            throw e;
                        }
                        // A read or write failure is only printed; finally closes both streams and
                        // the loop moves on to the next file, leaving whatever was written.
                        try {
                            byte[] buffer = new byte[1024];
                            int count;
                            while ((count = nfsFileInputStream.read(buffer)) != -1){
                                fileOutputStream.write(buffer, 0, count);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        } finally {
                            nfsFileInputStream.close();
                            fileOutputStream.close();
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first; the separator added
     * to the prefix stops /data/subs2/a.srt from matching folder /data/subs.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * 启动穿透服务器
     */
    public synchronized String startStreamServer(int port, String filePath){
        try {
            if (nfsStreamServer != null && nfsStreamServer.wasStarted()){
                nfsStreamServer.stop();
            }
            nfsStreamServer = new NFSStreamServer(port, nfs3);
            nfsStreamServer.start();
            return "http://127.0.0.1:"+ port + "/" + filePath;
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Synchronized with startStreamServer, so a stop cannot interleave with a restart; a server
     * that never started is left in the field.
     */
    public synchronized void stopStreamServer(){
        if (nfsStreamServer != null && nfsStreamServer.wasStarted()){
            nfsStreamServer.stop();
            nfsStreamServer = null;
        }
    }

    public void changeDirectory(String path){
        try {
            // On failure the previous directory is kept.
            currentDirectory = new Nfs3File(nfs3, path);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean canChangeDirectoryUp(){
        try {
            // True only when a parent exists and differs from the current path; a null current
            // directory lands in the catch and gives false.
            String parent = currentDirectory.getParent();
            if (parent != null && !parent.equals(currentDirectory.getPath())){
                return true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean changeDirectoryUp(){
        try {
            // Does not consult canChangeDirectoryUp itself; on failure it returns false and keeps
            // the current directory.
            currentDirectory = new Nfs3File(nfs3, currentDirectory.getParent());
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void loadCachedNFSClient(Context context) {
        try {
            // Stores the preferences handle that getCachedNFSClient, saveNFSClient and
            // removeNFSClient later read or write.
            sp = context.getSharedPreferences(KEY_SP_NFS, Context.MODE_PRIVATE);
            String nfsClientStr = sp.getString(KEY_SP_NFS_CLIENT, "");
            // If parsing throws, the exception is ignored and the list keeps its previous value.
            nfsClientModelList = JSONObject.parseArray(nfsClientStr, NFSClientModel.class);
        } catch (Exception ignored) {
        }
    }

    public List<NFSClientModel> getCachedNFSClient(){
        try {
            // Rereads storage on every call, replacing the in-memory list; if sp is still unset or
            // parsing throws, the previous list, possibly null, is returned.
            String nfsClientStr = sp.getString(KEY_SP_NFS_CLIENT, "");
            nfsClientModelList = JSONObject.parseArray(nfsClientStr, NFSClientModel.class);
        } catch (Exception ignored){
        }
        return nfsClientModelList;
    }

    public void saveNFSClient(NFSClientModel nfsClientModel) {
        if (nfsClientModel == null || TextUtil.isEmpty(nfsClientModel.getHost())){
            return;
        }
        try {
            if (nfsClientModelList == null) {
                nfsClientModelList = new ArrayList<>();
            }
            if (nfsClientModelList.size() > 0){
                for (NFSClientModel nfsClient : nfsClientModelList){
                    // A server with the same host and exported path as a stored one is not added
                    // again, and nothing is written.
                    if (nfsClientModel.getHost().equals(nfsClient.getHost()) && nfsClientModel.getExportedPath().equals(nfsClient.getExportedPath())){
                        return;
                    }
                }
            }
            nfsClientModelList.add(nfsClientModel);
            // The whole list is serialized again on each save, and apply writes it without
            // waiting.
            sp.edit().putString(KEY_SP_NFS_CLIENT, JSON.toJSONString(nfsClientModelList)).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void removeNFSClient(NFSClientModel nfsClientModel) {
        try {
            if (nfsClientModelList == null) {
                return;
            }
            // Removes the first element equal to the argument by NFSClientModel's equals, then
            // rewrites the whole stored list.
            nfsClientModelList.remove(nfsClientModel);
            sp.edit().putString(KEY_SP_NFS_CLIENT, JSON.toJSONString(nfsClientModelList)).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
