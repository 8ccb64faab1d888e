package com.dalsaria.player.magnet.core;

import com.dalsaria.player.magnet.core.exceptions.DecodeException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What a .torrent file tells: name, info hash (SHA-1 of the bencoded info dictionary, in hex),
 * files with their sizes, total size, piece length and count. A magnet link before its metadata
 * arrived only has a name and hash.
 */
public class TorrentMetaInfo {

    public String torrentName = "";
    public String sha1Hash = "";
    public String comment = "";
    public String createdBy = "";
    public long torrentSize;
    public long creationDate;
    public int fileCount;
    public int pieceLength;
    public int numPieces;
    public ArrayList<BencodeFileItem> fileList = new ArrayList<>();

    public TorrentMetaInfo(String torrentName, String sha1hash) {
        this.torrentName = torrentName;
        this.sha1Hash = sha1hash;
    }

    public TorrentMetaInfo(String pathToTorrent) throws DecodeException {
        try {
            parse(Files.readAllBytes(new File(pathToTorrent).toPath()));
        } catch (IOException e) {
            throw new DecodeException(e);
        }
    }

    public TorrentMetaInfo(byte[] data) throws DecodeException {
        parse(data);
    }

    @SuppressWarnings("unchecked")
    private void parse(byte[] data) throws DecodeException {
        Bencode bencode = new Bencode(data);
        Object root = bencode.decode();
        if (!(root instanceof Map) || !(((Map<String, Object>) root).get("info") instanceof Map)) {
            throw new DecodeException("No info dictionary");
        }
        Map<String, Object> top = (Map<String, Object>) root;
        Map<String, Object> info = (Map<String, Object>) top.get("info");
        torrentName = string(info.get("name.utf-8") != null ? info.get("name.utf-8") : info.get("name"));
        comment = string(top.get("comment"));
        createdBy = string(top.get("created by"));
        if (top.get("creation date") instanceof Long) {
            creationDate = (Long) top.get("creation date");
        }
        if (info.get("piece length") instanceof Long) {
            pieceLength = ((Long) info.get("piece length")).intValue();
        }
        if (info.get("pieces") instanceof byte[]) {
            numPieces = ((byte[]) info.get("pieces")).length / 20;
        }
        Object files = info.get("files");
        if (files instanceof List) {
            int index = 0;
            for (Object f : (List<Object>) files) {
                Map<String, Object> file = (Map<String, Object>) f;
                Object pathList = file.get("path.utf-8") != null ? file.get("path.utf-8") : file.get("path");
                StringBuilder path = new StringBuilder(torrentName);
                for (Object part : (List<Object>) pathList) {
                    path.append('/').append(string(part));
                }
                long length = (Long) file.get("length");
                fileList.add(new BencodeFileItem(path.toString(), index++, length));
                torrentSize += length;
            }
        } else if (info.get("length") instanceof Long) {
            torrentSize = (Long) info.get("length");
            fileList.add(new BencodeFileItem(torrentName, 0, torrentSize));
        } else {
            throw new DecodeException("No files in the info dictionary");
        }
        fileCount = fileList.size();
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(data, bencode.infoStart, bencode.infoEnd - bencode.infoStart);
            StringBuilder hex = new StringBuilder();
            for (byte b : sha1.digest()) {
                hex.append(String.format("%02x", b));
            }
            sha1Hash = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new DecodeException(e);
        }
    }

    private static String string(Object o) {
        return o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_8) : "";
    }
}
