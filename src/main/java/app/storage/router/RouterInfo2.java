/*
 * A Serializable value object that holds everything IntentRouter needs to build and send one
 * Intent. The start type selects how the intent is sent, and the intent type selects how its
 * target is addressed. It also carries an ActionObject for the action, component and data, plus
 * categories, flags and a list of RouterParam extras. A RouterParam can hold a nested RouterParam
 * list that becomes a Bundle extra. Public fields and accessors share the same state.
 */
package app.storage.router;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 路由信息中转类
 */
public class RouterInfo2 implements Serializable {

    /**
     * Read by IntentRouter.dispatchIntent. Because TYPE_ACTIVITY is 0, an unset startType means an
     * activity start with a resolve check and FLAG_ACTIVITY_NEW_TASK.
     */
    public static final int TYPE_ACTIVITY = 0;
    public static final int TYPE_BROADCAST = 1;
    public static final int TYPE_ACTIVITY_DIRECT = 2;
    public static final int TYPE_SERVICE = 3;

    /**
     * Read by IntentRouter.buildIntent. No constant is 0, so an unset intentType matches no case,
     * and the intent carries only the action, categories, flags and extras.
     */
    public static final int INTENT_TYPE_PACKAGE = 1;     // intent指向一个pkg
    public static final int INTENT_TYPE_DATA = 2;        // intent指向一个data
    public static final int INTENT_TYPE_COMPONENT = 3;   // intent指向一个component

    /**
     * intent类型
     */
    public int intentType;
    /**
     * 启动类型
     */
    public int startType;

    /**
     * intent指向一个package
     */
    public String packageName;
    /**
     * intent的action、component和data描述
     */
    public ActionObject actionObject;

    /**
     * Intent 的category
     */
    public String[] categories;
    /**
     * Intent 的flags
     */
    public Integer flags;
    /**
     * intent附带的数据
     */
    public List<RouterParam> args;

    /**
     * intentActionObject实体表示
     */
    public static class ActionObject implements Serializable {
        /**
         * intentActionObject字符串
         */
        public String actionString;
        /**
         * 用于构造componentName的类名
         */
        public String componentString;
        /**
         * intent通过data字段构造的actionUri
         */
        public String actionUri;

        /**
         * Used only for INTENT_TYPE_COMPONENT, where it becomes the class half of a ComponentName
         * together with packageName.
         */
        public String getComponentString() {
            return componentString;
        }

        /**
         * Parsed with Uri.parse only for INTENT_TYPE_DATA.
         */
        public String getActionUri() {
            return actionUri;
        }

        /**
         * Applied as the intent action when non-blank. For INTENT_TYPE_PACKAGE, a blank value
         * makes buildIntent use the package's launch intent instead.
         */
        public String getActionString() {
            return actionString;
        }

        public void setComponentString(String componentString) {
            this.componentString = componentString;
        }

        public void setActionUri(String actionUri) {
            this.actionUri = actionUri;
        }

        public void setActionString(String actionString) {
            this.actionString = actionString;
        }

        @Override
        public String toString() {
            // RouterInfo2.toString embeds this text for its actionObject field.
            return "ActionObjectBean{" +
                    "actionString='" + actionString + '\'' +
                    ", componentString='" + componentString + '\'' +
                    ", actionUri='" + actionUri + '\'' +
                    '}';
        }
    }

    /**
     * 存储传递数据的实体类
     */
    public static class RouterParam implements Serializable {
        /**
         * 传递数据的key
         */
        public String key;
        /**
         * 传递数据的value
         */
        public String value;
        /**
         * 传递数据的类型
         */
        public String type;
        /**
         * Intent中bundle的Value
         */
        public List<RouterParam> bundleValue;

        /**
         * Always held as text and converted by type in IntentRouter, for example "42" with type
         * "int" becomes the int 42. It is ignored when the type is "bundle".
         */
        public String getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }

        /**
         * Read only when the type is "bundle". Its entries are converted by
         * IntentRouter.buildBundle, which keeps string, int and boolean entries.
         */
        public List<RouterParam> getBundleValue() {
            return bundleValue;
        }

        /**
         * Compared with the literal names string, int, boolean, long and bundle. Any other value
         * makes the entry contribute nothing.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setBundleValue(List<RouterParam> bundleValue) {
            this.bundleValue = bundleValue;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            // bundleValue is rendered through the list's own toString, which calls this method on
            // each nested entry.
            return "PactData{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", vtype='" + type + '\'' +
                    ", bundleValue=" + bundleValue +
                    '}';
        }
    }

    /**
     * Each entry is added with addCategory after the target is set, so these add to any categories
     * a launch intent already has.
     */
    public String[] getCategories() {
        return categories;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getIntentType() {
        return intentType;
    }

    public void setIntentType(int intentType) {
        this.intentType = intentType;
    }

    @Override
    public String toString() {
        return "RouterInfo{" +
                "intentType=" + intentType +
                ", startType=" + startType +
                ", actionObject=" + actionObject +
                ", packageName='" + packageName + '\'' +
                ", category=" + Arrays.toString(categories) +
                ", flags=" + flags +
                ", args=" + args +
                '}';
    }

    /**
     * Boxed so that null means unset. buildIntent applies only positive values, and setFlags then
     * replaces every flag already on the intent.
     */
    public Integer getFlags() {
        return flags;
    }

    public int getStartType() {
        return startType;
    }

    /**
     * Null or empty means no extras. Each entry becomes one extra, keyed by its key.
     */
    public List<RouterParam> getArgs() {
        return args;
    }

    public ActionObject getActionObject() {
        return actionObject;
    }

    public void setActionObject(ActionObject actionObject) {
        this.actionObject = actionObject;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public void setArgs(List<RouterParam> args) {
        this.args = args;
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }
}
