package com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent;

/**
 * RxBus event of the app's receivers: a type (1: a disk was mounted or removed), the broadcast's
 * action, its data string and an object (for type 1 the Set of changed disk paths).
 */
public class ReceiverManagerEvent {
    private final int type;
    private final String action;
    private final String data;
    private final Object object;

    public ReceiverManagerEvent(int type, String action, String data, Object object) {
        this.type = type;
        this.action = action;
        this.data = data;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getUri() {
        return data;
    }

    public Object getObject() {
        return object;
    }
}
