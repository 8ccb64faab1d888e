/*
 * Drives a first-boot guide as an ordered list of rules persisted through SettingsUtils, each rule
 * carrying a shown flag, an action and a guide type. initBootGuiderRules stores the list; forward
 * steps mark the first unshown rule and launch it, back steps move the mark one rule earlier, and
 * resumeCurrent relaunches the last shown rule. Once the boot-guided flag is set, every entry
 * point returns false without touching the rules.
 */
package com.dalsaria.ralrerix.business.manager.guider;

import android.content.Context;
import android.content.Intent;

import com.dalsaria.ralrerix.util.SettingsUtils;
import com.dalsaria.ralrerix.util.TextUtil;

import java.util.List;

public class BootGuiderManager {


    /**
     * 重新为引导页计算引导信息，防止因为意外导致引导页进入后，重新进入也为引导
     */
    public void resetWhenUnFinish(final Context context) {
        // Runs only while the guide is unfinished: clearing every shown flag makes the next
        // forward step start again at the first rule, and any failure reading or writing the rules
        // is swallowed.
        try {
            boolean isBootGuided = SettingsUtils.getBootGuider(context);
            if (!isBootGuided) {
                BootGuiderRoot bootGuiderRoot = SettingsUtils.getBootGuiderRules(context);
                for (BootGuiderRule rule : bootGuiderRoot.getRules()) {
                    rule.setShown(false);
                }
                SettingsUtils.setBootGuiderRules(context, bootGuiderRoot);
            }
        } catch (Exception ignore) {}
    }

    public boolean launcherBootGuider(final Context context) {
        return launcherBootGuider(context, false);
    }

    public boolean inernelLauncherBootGuider(final Context context) {
        return launcherBootGuider(context, true);
    }

    /**
     * isNeedRefreshedPreHandle only reaches launcher, where it decides whether the launcher's own
     * guide action may start; launcherBootGuider passes false and inernelLauncherBootGuider passes
     * true.
     */
    boolean launcherBootGuider(final Context context, boolean isNeedRefreshedPreHandle) {
        try {
            boolean isBootGuided = SettingsUtils.getBootGuider(context);
            if (isBootGuided) {
                return false;
            } else {
                BootGuiderRoot bootGuiderRoot = SettingsUtils.getBootGuiderRules(context);
                int index = -1;
                // Finds the first rule not yet shown; e.g. flags [true, true, false, false] give
                // index 2.
                for (int i = 0; i < bootGuiderRoot.getRules().size(); ++i) {
                    if (!bootGuiderRoot.getRules().get(i).isShown) {
                        index = i;
                        break;
                    }
                }
                // No unshown rule left (index -1) means the guide is complete, so the finished
                // flag is saved and nothing launches.
                if (index < 0 || index >= bootGuiderRoot.getRules().size()) {
                    SettingsUtils.setBootGuider(context, true);
                    return false;
                }
                // The rule is marked and saved before launching, so a launch that fails still
                // counts it as shown.
                bootGuiderRoot.getRules().get(index).setShown(true);
                SettingsUtils.setBootGuiderRules(context, bootGuiderRoot);
                return launcher(context, bootGuiderRoot.getRules().get(index), isNeedRefreshedPreHandle);
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    boolean launcherBootGuiderBack(final Context context, boolean isNeedRefreshedPreHandle) {
        try {
            boolean isBootGuide = SettingsUtils.getBootGuider(context);
            if (isBootGuide) {
                return false;
            } else {
                BootGuiderRoot bootGuiderRoot = SettingsUtils.getBootGuiderRules(context);
                int lastShowIndex = -1;
                for (int i = bootGuiderRoot.getRules().size() - 1; i >= 0; --i) {
                    if (bootGuiderRoot.getRules().get(i).isShown) {
                        lastShowIndex = i;
                        break;
                    }
                }

                // Stepping back needs the last shown rule to allow routing back; the target is the
                // rule just before it.
                int lastShowIndexOfCanRouterBack = -1;
                if (lastShowIndex >= 0) {
                    if (bootGuiderRoot.getRules().get(lastShowIndex).canRouterBack) {
                        if (lastShowIndex > 0) {
                            lastShowIndexOfCanRouterBack = lastShowIndex - 1;
                        }
                    }
                }
                // Targets of index 0 or less return false, so the last shown rule must sit at
                // index 2 or later; e.g. last shown at 3 targets rule 2.
                if (lastShowIndexOfCanRouterBack <= 0 || lastShowIndexOfCanRouterBack >= bootGuiderRoot.getRules().size()) {
                    return false;
                }
                // The target is marked shown and the current rule unmarked, so a later forward
                // step reaches the current rule again.
                bootGuiderRoot.getRules().get(lastShowIndexOfCanRouterBack).setShown(true);
                bootGuiderRoot.getRules().get(lastShowIndex).setShown(false);
                SettingsUtils.setBootGuiderRules(context, bootGuiderRoot);
                return launcher(context, bootGuiderRoot.getRules().get(lastShowIndexOfCanRouterBack), isNeedRefreshedPreHandle);
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public boolean resumeCurrent(final Context context, boolean isNeedRefreshedPreHandle) {
        try {
            boolean isBootGuide = SettingsUtils.getBootGuider(context);
            if (isBootGuide) {
                return false;
            } else {
                BootGuiderRoot bootGuiderRoot = SettingsUtils.getBootGuiderRules(context);
                int lastShowIndex = -1;
                for (int i = bootGuiderRoot.getRules().size() - 1; i >= 0; --i) {
                    if (bootGuiderRoot.getRules().get(i).isShown) {
                        lastShowIndex = i;
                        break;
                    }
                }
                // Nothing shown yet leaves -1, so there is no current step to resume.
                if (lastShowIndex < 0 || lastShowIndex >= bootGuiderRoot.getRules().size()) {
                    return false;
                }
                return launcher(context, bootGuiderRoot.getRules().get(lastShowIndex), isNeedRefreshedPreHandle);
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public boolean launcherBootGuiderBack(final Context context) {
        return launcherBootGuiderBack(context, false);
    }

    public boolean inernelLauncherBootGuiderBack(final Context context) {
        return launcherBootGuiderBack(context, true);
    }

    boolean launcher(final Context context, BootGuiderRule rule) {
        return launcher(context, rule, false);
    }

    boolean launcher(final Context context, BootGuiderRule rule, boolean isNeedRefreshedPreHandle) {
        String action = rule.getAction();
        if (context == null || TextUtil.isEmpty(action)) {
            return false;
        }
        // Launching this step sets the finished flag before the intent is tried, so the flag stays
        // set even if starting the activity fails.
        if (rule.getBootGuiderType() == BootGuideType.BACK_TO_LAUNCHER_HOME) {
            SettingsUtils.setBootGuider(context, true);
        }
        boolean isLauncherIntent = action.equalsIgnoreCase("com.dalsaria.leard.launcher.bootguide");
        // The launcher's own guide action starts only when the caller asks for it, and even then
        // the method returns false, so true means some other activity was started.
        if (isLauncherIntent && !isNeedRefreshedPreHandle) {
            return false;
        }
        try {
            Intent intent = new Intent(action);
            // NEW_TASK lets the activity start from a non-activity context; EXCLUDE_FROM_RECENTS
            // keeps the guide screen out of the recents list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("guideType", rule.getBootGuiderType());
            context.startActivity(intent);
            return !isLauncherIntent;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 初始化规则
     */
    public BootGuiderManager initBootGuiderRules(Context context, List<BootGuiderRule> ruleList, boolean isRomBootGuiderHandler) {
        BootGuiderRoot bootGuiderRoot = new BootGuiderRoot();
        if (isRomBootGuiderHandler) {
            // When the system handles its own guide, the first rule is removed from the caller's
            // list itself; an empty list makes remove(0) throw.
            ruleList.remove(0);
        }
        bootGuiderRoot.setRules(ruleList);
        SettingsUtils.setBootGuiderRules(context, bootGuiderRoot);
        return this;
    }
}
