/*
 * Plain mutable holder for a copy job, with public fields for the destination, the source list,
 * the file count, the copied size, error paths and a string-to-set map, and no logic.
 */
package com.zenderex.godzilla.bean;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CopyBean {

    public CopyBean() {

    }

    public int fileCount;

    public String mDestinationPath;
    public List<String> mSourceFiles;

    public long mCopyedSize;

    public List<String> mCopyThePathOfTheError;

    public Map<String, Set<String>> statisticClass;

}
