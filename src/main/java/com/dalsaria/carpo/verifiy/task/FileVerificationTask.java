package com.dalsaria.carpo.verifiy.task;

/**
 * A check of one file.
 */
public abstract class FileVerificationTask extends AbsVerificationTask {

    private String filePath;

    public FileVerificationTask(String taskId, String filePath) {
        super(taskId);
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
