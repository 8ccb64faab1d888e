package com.zenderex.godzilla.load;

import com.zenderex.godzilla.bean.CopyBean;
import com.zenderex.godzilla.target.Target;
import com.zenderex.godzilla.utlis.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Pastes (copies) the given files and folders into the target folder; the target gets what was
 * copied, its size, and the paths that failed.
 */
class RequestFileStick extends BaseRequest {

    RequestFileStick(Target.ReuestCopyImpl callback, ICurrentParameter parameter) {
        super(callback, parameter);
    }

    static long sizeOf(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += sizeOf(child);
                }
            }
            return size;
        }
        return file.length();
    }

    @Override
    public void doSomething() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                CopyBean bean = new CopyBean();
                bean.mDestinationPath = parameter.getTargetPath();
                bean.mSourceFiles = new ArrayList<>(parameter.getOperateFiles());
                bean.mCopyThePathOfTheError = new ArrayList<>();
                File destination = new File(parameter.getTargetPath());
                for (String path : parameter.getOperateFiles()) {
                    File source = new File(path);
                    File target = new File(destination, source.getName());
                    if (!target.getAbsolutePath().startsWith(source.getAbsolutePath() + File.separator)
                            && !target.equals(source) && FileUtils.copyFile(source, target)) {
                        bean.fileCount++;
                        bean.mCopyedSize += sizeOf(target);
                    } else {
                        bean.mCopyThePathOfTheError.add(path);
                    }
                }
                complete(bean);
            }
        });
    }
}
