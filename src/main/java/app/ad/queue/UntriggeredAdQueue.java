/*
 * Queue of untriggered transmit requests (is_triggered = 0) for the host package. Each pass resets
 * the gap to 6000 ms, takes up to batchSize items from the front of the in-memory list that share
 * one package name, removes them, and passes them together to ListQueueManager. Holder keeps the
 * shared instance.
 */
package app.ad.queue;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.util.ArrayList;
import java.util.List;

import app.ad.model.TransmitRequest;
import app.cache.dao.DaoProvider;

public class UntriggeredAdQueue extends AbstractQueue<TransmitRequest> {
    /**
     * 每次提交3个
     */
    public static final int batchSize = 3;

    public static final String queueType = "volatile";

    public ListQueueManager listStore = new ListQueueManager();

    public UntriggeredAdQueue() {
    }

    /**
     * 获取指定分组的队列<br>
     */
    private synchronized List<TransmitRequest> takeBatch() {
        // "default" marks that no group is chosen yet; the first item scanned fixes the group to
        // its package name.
        String group = "default";

        List<TransmitRequest> dataList = new ArrayList<>();

        if (isEmpty()) {
            // An empty list gives an empty batch, which processNext still passes to saveAll.
            return dataList;
        }

        int size = size();

        // Example: packages A, B, A, A in order pick indices 0, 2 and 3; B stays for a later pass.
        for (int i = 0; i < size; i++) {
            if (dataList.size() >= batchSize) {
                break;
            }
            if (("default").equals(group) || group.equals(items.get(i).getPackageName())) {
                group = items.get(i).getPackageName();
                dataList.add(items.get(i));
            }
        }

        // removeAll removes by equals, so any other copy of a chosen item leaves the list too.
        items.removeAll(dataList);

        return dataList;
    }

    public static UntriggeredAdQueue getInstance() {
        return Holder.getInstance();
    }

    @Nullable
    @Override
    public List<TransmitRequest> queryItems() {
        try {
            DaoProvider.getInstance().getTransmitRequest().clear();
            return DaoProvider.getInstance().getTransmitRequest().queryList(null, "package_name = ? and is_triggered = ?", new String[]{DalsariaAdManager.getInstance().getPackageName(), "0"}, null);
        } catch (Throwable e) {

        }

        return null;
    }

    @Override
    public void saveItem(TransmitRequest listRequest) throws Throwable {
        try {
            DaoProvider.getInstance().getTransmitRequest().insert(listRequest);
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void processNext() {
        setIntervalMillis(6000L);
        // takeBatch locks on this, the same lock the base class uses, so adds cannot interleave
        // with the scan.
        List<TransmitRequest> adRequestList = takeBatch();
        listStore.saveAll(adRequestList);
    }

    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        public static UntriggeredAdQueue instance = new UntriggeredAdQueue();

        public static UntriggeredAdQueue getInstance() {
            return instance;
        }
    }
}
