package com.dalsaria.leradbase.base_data.entity;

import java.util.List;

/**
 * How to open another app: its package, the intent kind (1 package/launcher or action, 2 action
 * with a data URI, 3 component), the start kind (0 activity, 1 broadcast, 2 activity as is,
 * 3 service), action, categories, flags and typed extras.
 */
public class RouterInfo extends JumpParam {

    private String packageName;
    private int intentType;
    private int startType;
    private String[] category;
    private Integer flags;
    private ActionInfo actionObject;
    private List<PactData> args;

    public String getPackageName() {
        return packageName;
    }

    public int getIntentType() {
        return intentType;
    }

    public int getStartType() {
        return startType;
    }

    public String[] getCategory() {
        return category;
    }

    public Integer getFlags() {
        return flags;
    }

    public ActionInfo getActionObject() {
        return actionObject;
    }

    public List<PactData> getArgs() {
        return args;
    }

    /** The intent's action, data URI and component ("package/class"). */
    public static class ActionInfo implements java.io.Serializable {
        private String actionString;
        private String actionUri;
        private String componentString;

        public String getActionString() {
            return actionString;
        }

        public String getActionUri() {
            return actionUri;
        }

        public String getComponentString() {
            return componentString;
        }
    }

    /** One extra: key, value as text, its type (string, int, boolean, long, bundle) and a bundle's entries. */
    public static class PactData implements java.io.Serializable {
        private String key;
        private String value;
        private String vtype;
        private List<PactData> bundleValue;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getVtype() {
            return vtype;
        }

        public List<PactData> getBundleValue() {
            return bundleValue;
        }
    }
}
