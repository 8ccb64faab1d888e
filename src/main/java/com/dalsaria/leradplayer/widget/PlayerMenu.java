/*
 * Shows a player settings side menu built from up to three side-by-side columns, each a
 * RecyclerView fed by a PlayerMenuAdapter over a tree of Menu nodes that initMenu builds and links
 * through parentMenu. Callers move the highlight with changeSelectedItem (within a column) and
 * changeSelectedMenuList (between columns); both move the selected flag and the shared
 * selectMenu/selectListIndex pair, then call onMenuSelected. onMenuSelected rebuilds children that
 * depend on the current media (audio tracks, local and online subtitles), and updateMenu opens the
 * next column for them. onMenuChecked applies the focused option to PlayerSetting and the attached
 * PlayerView. Most checked and disabled states are read live from PlayerSetting and PlayerView.
 * Every selection restarts a 60-second auto-dismiss message, and initMenu must run before show
 * because handleShow reads menuList.get(0).
 */
package com.dalsaria.leradplayer.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.XRequestCreator;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.UpdateSettingEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi.WebApiConstants;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.DeviceUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.bean.DefinitionInfo;
import com.dalsaria.leradplayer.bean.OnlineSubtitle;
import com.dalsaria.leradplayer.player.IPlayer;
import com.dalsaria.leradplayer.player.PlayerView;
import com.dalsaria.leradplayer.util.FormatUtil;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.leradplayer.util.UiUtil;
import com.dalsaria.palaemon.view.DBImageView;
import com.zenderex.pandora.impl.AlphaActionHandler;
import com.zenderex.pandora.impl.BaseActionHandler;
import com.zenderex.pandora.impl.TranslationActionHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @desc: 播放器设置菜单
 */

public class PlayerMenu extends FrameLayout {

    /**
     * Handler message codes. show and dismiss only post these, so the view work runs later in
     * handleShow and handleDismiss. MSG_DISMISS doubles as the auto-close timer: onMenuSelected
     * and onMenuChecked re-post it with a delay each time.
     */
    private static final int MSG_SHOW = 1;
    private static final int MSG_DISMISS = MSG_SHOW + 1;
    /**
     * Values of Menu.type, matching the 1/2/3 note on that field. LIST (1) opens a child column in
     * updateMenu. CHECK (2) is an option drawn with a radio mark when checked. SWITCH (3) always
     * draws an on/off toggle whose selected state mirrors isChecked.
     */
    private static final int MENU_TYPE_LIST = 1;
    private static final int MENU_TYPE_CHECK = MENU_TYPE_LIST + 1;
    private static final int MENU_TYPE_SWITCH = MENU_TYPE_CHECK + 1;

    /**
     * The three columns hold levels 0, 1 and 2 of the tree. init hides menu2 and menu3, and
     * updateMenu toggles them, so the clamping in changeSelectedMenuList can use their visibility
     * to tell how deep the user may move.
     */
    private View menu1;
    private View menu2;
    private View menu3;

    private TextView title1;
    private TextView title2;
    private TextView title3;

    private RecyclerView list1;
    private RecyclerView list2;
    private RecyclerView list3;

    /**
     * One adapter per column. adapter1 is always given menuList in handleShow, while updateMenu
     * hands adapter2 and adapter3 the child list of whichever node it is passed. The adapters
     * share the Menu objects of the tree, so a flag change on a node shows after the right
     * notifyDataSetChanged.
     */
    private PlayerMenuAdapter adapter1;
    private PlayerMenuAdapter adapter2;
    private PlayerMenuAdapter adapter3;

    /**
     * Shared animators built once in init. The translation handler moves the whole view when focus
     * crosses between columns 0 and 1, and the alpha handler fades title1 and title2 in opposite
     * directions during the same move.
     */
    private BaseActionHandler translationActionHandler;
    private BaseActionHandler alphaActionHandler;
    /**
     * Tip area under the menu. onMenuSelected shows it with a fixed string only for a handful of
     * ids and hides it for any other focused node.
     */
    private View tipContainer;
    private TextView tvTip;

    /**
     * 当前选中item
     *
     * @return 0菜单1  1 子菜单 1 2 子菜单2
     */
    private int selectListIndex = 0;
    // 当前选中
    private Menu selectMenu = null;
    /**
     * Top-level nodes built by initMenu. handleShow may insert or remove the Blu-ray entry at
     * index 0 each time the menu opens, so the list's size and first element can change after
     * init.
     */
    private List<Menu> menuList;

    /**
     * Source of definition choices. It is read only inside initMenu, so setMultiDefinition must be
     * called before initMenu for the definition submenu to exist.
     */
    private MultiDefinition multiDefinition;

    /**
     * Last URL passed to update. It is also the key for the saved audio track index in
     * onMenuSelected and onMenuChecked. It is kept separately from playerView.getUrl() and is only
     * refreshed by update.
     */
    private String url;

    /**
     * Value given to initMenu. It is compared with literal numbers to leave entries out of the
     * tree and to choose the directory that is scanned for local subtitle files.
     */
    private int routerType;

    /**
     * Debounce flag for the HDR subtitle switch. onMenuChecked clears it on a click and posts a
     * runnable that sets it back 1500 ms later; clicks in between return early.
     */
    private boolean canClick = true;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this view. All show, dismiss and timer messages run there.
     */
    private Handler handler = new PlayerMenuHandler(this);

    /**
     * Every constructor ends in init, which inflates the layout and wires the three empty lists.
     * Menu content only appears after initMenu and show.
     */
    public PlayerMenu(Context context) {
        super(context);
        init();
    }

    public PlayerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Static nested class holding a WeakReference, so pending delayed dismiss messages do not keep
     * the PlayerMenu reachable. If the view has been collected, the message is dropped. Any
     * exception thrown by handleShow or handleDismiss is caught and printed, so the menu stays in
     * whatever state that method had reached.
     */
    static class PlayerMenuHandler extends Handler {

        private WeakReference<PlayerMenu> playerMenuWeakReference;

        private PlayerMenuHandler(PlayerMenu playerMenu) {
            playerMenuWeakReference = new WeakReference<>(playerMenu);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (playerMenuWeakReference != null) {
                    PlayerMenu playerMenu = playerMenuWeakReference.get();
                    if (playerMenu != null) {
                        switch (msg.what) {
                            case MSG_SHOW:
                                playerMenu.handleShow();
                                break;
                            case MSG_DISMISS:
                                playerMenu.handleDismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner class so its holders can read the enclosing menu's selectMenu, playerView and
     * resources while binding. It keeps the list reference it is given rather than a copy, so
     * whoever mutates that list must call notifyDataSetChanged afterwards.
     */
    class PlayerMenuAdapter extends RecyclerView.Adapter<PlayerMenuViewHolder> {

        private List<Menu> menuList;
        /**
         * When true, rows hide their names but keep their space. changeSelectedMenuList sets it on
         * adapter1 when focus moves into column 1, and handleShow resets it to false.
         */
        private boolean miniSize;

        private PlayerMenuAdapter() {

        }

        public void setMenuList(List<Menu> menuList) {
            this.menuList = menuList;
        }

        public void miniSize(boolean miniSize) {
            this.miniSize = miniSize;
        }

        @Override
        public PlayerMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, as RecyclerView
            // requires; the adapter then positions the row itself.
            return new PlayerMenuViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(PlayerMenuViewHolder holder, int position) {
            holder.update(menuList.get(position), miniSize);
        }

        @Override
        public int getItemCount() {
            // An adapter that has not yet received a list reports zero rows instead of failing, so
            // columns 2 and 3 can exist before updateMenu fills them.
            if (menuList == null) {
                return 0;
            }
            return menuList.size();
        }
    }

    /**
     * Row holder. The constructor scales paddings and sizes to the screen through UiUtil. update
     * then restyles every view on each bind, because holders are recycled between rows of
     * different types and states and must not keep an earlier row's look.
     */
    class PlayerMenuViewHolder extends RecyclerView.ViewHolder {

        private View itemRoot;
        private View itemMenu;
        private ImageView imgMenu;
        private DBImageView imgMenuRight;
        private TextView tvMenuName;
        private View menuRadio;
        private View menuSwitcher;

        public PlayerMenuViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            itemMenu = itemView.findViewById(R.id.item_menu);
            imgMenu = itemView.findViewById(R.id.img_menu);
            imgMenuRight = itemView.findViewById(R.id.img_menu_right);
            tvMenuName = itemView.findViewById(R.id.tv_menu);
            // Text size is first set through GonScreenAdapter at 20. If that throws, a plain 20sp
            // setTextSize is used instead. The UiUtil call at the end of the constructor applies a
            // size of 30 to the same view afterwards.
            try {
                GonScreenAdapter.getInstance().scaleTextSize(tvMenuName, 20);
            } catch (Exception e) {
                e.printStackTrace();
                tvMenuName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            menuRadio = itemView.findViewById(R.id.radio);
            menuSwitcher = itemView.findViewById(R.id.switcher);

            // Each sub-view is sized only if the inflated layout contains it, so a layout lacking
            // one of these ids still inflates here.
            if (null != itemMenu) {
                itemMenu.setPadding(UiUtil.getInstance().scaleX(20),
                        UiUtil.getInstance().scaleY(30),
                        UiUtil.getInstance().scaleX(20),
                        UiUtil.getInstance().scaleY(30));
            }
            if (null != itemRoot) {
                itemRoot.setPadding(UiUtil.getInstance().scaleX(20),
                        0,
                        UiUtil.getInstance().scaleX(20),
                        0);
            }
            if (null != imgMenu) {
                // Width and height of the square icons both come from scaleX, so they stay square
                // even when the X and Y scale factors differ. The same applies to the radio mark
                // below.
                imgMenu.getLayoutParams().width = UiUtil.getInstance().scaleX(40);
                imgMenu.getLayoutParams().height = UiUtil.getInstance().scaleX(40);
            }
            if (null != imgMenuRight) {
                imgMenuRight.getLayoutParams().width = UiUtil.getInstance().scaleX(44);
                imgMenuRight.getLayoutParams().height = UiUtil.getInstance().scaleX(26);
            }
            if (null != menuRadio) {
                menuRadio.getLayoutParams().width = UiUtil.getInstance().scaleX(30);
                menuRadio.getLayoutParams().height = UiUtil.getInstance().scaleX(30);
            }
            if (null != menuSwitcher) {
                menuSwitcher.getLayoutParams().width = UiUtil.getInstance().scaleX(40);
                menuSwitcher.getLayoutParams().height = UiUtil.getInstance().scaleX(22);
            }
            if (null != tvMenuName) {
                UiUtil.getInstance().scaleTextSize(tvMenuName, 30);
            }
        }

        /**
         * Styling runs in a fixed order: name visibility and icons, then the switch and radio
         * marks, then the visibility of the optimization row, and last the background and text
         * colors. Colors follow a priority: the exact focused node first, then disabled, then the
         * selected ancestor path, then checked or unchecked.
         */
        public void update(Menu menu, boolean miniSize) {
            // INVISIBLE rather than GONE keeps the row's text width, so icons stay where they were
            // when column 0 collapses to icons only.
            if (miniSize) {
                tvMenuName.setVisibility(View.INVISIBLE);
            } else {
                tvMenuName.setVisibility(View.VISIBLE);
            }
            // A zero id means no icon, which is the default for any Menu whose setIconId was never
            // called.
            if (menu.getIconId() != 0) {
                imgMenu.setVisibility(View.VISIBLE);
                imgMenu.setBackgroundResource(menu.getIconId());
            } else {
                imgMenu.setVisibility(View.GONE);
            }
            if (menu.getRightIconId() != 0) {
                imgMenuRight.setVisibility(View.VISIBLE);
                imgMenuRight.setBackgroundResource(menu.getRightIconId());
                // The two badge drawables get different widths: 58 for the trial badge and 44 for
                // the VIP badge, passed to DBImageView.setGonWidth. Any other right icon keeps the
                // 44 set in the constructor.
                if (menu.getRightIconId() == R.drawable.bg_menu_ali_trail) {
                    imgMenuRight.setGonWidth(58);
                } else if (menu.getRightIconId() == R.drawable.bg_menu_ali_vip) {
                    imgMenuRight.setGonWidth(44);
                }
            } else {
                imgMenuRight.setVisibility(View.GONE);
            }
            tvMenuName.setText(menu.getName());

            // Switch rows always show the toggle; only its selected state changes with isChecked.
            // Every other type hides the toggle and clears its selected state, so a recycled
            // holder does not keep a switch.
            if (MENU_TYPE_SWITCH == menu.type) {
                if (menu.isChecked()) {
                    menuSwitcher.setVisibility(View.VISIBLE);
                    menuSwitcher.setSelected(true);
                } else {
                    menuSwitcher.setVisibility(View.VISIBLE);
                    menuSwitcher.setSelected(false);
                }
            } else {
                menuSwitcher.setVisibility(View.GONE);
                menuSwitcher.setSelected(false);
            }
            // Check rows show the radio only while checked, so unchecked options carry no mark at
            // all.
            if (MENU_TYPE_CHECK == menu.type) {
                if (menu.isChecked()) {
                    menuRadio.setVisibility(View.VISIBLE);
                    menuRadio.setSelected(true);
                } else {
                    menuRadio.setVisibility(View.GONE);
                    menuRadio.setSelected(false);
                }
            } else {
                menuRadio.setVisibility(View.GONE);
                menuRadio.setSelected(false);
            }

            // The optimization row is laid out only when decode mode equals 2, a PlayerView is
            // attached and it is not playing a network protocol. This is the same condition
            // Menu.isDisable uses for that id. Every other row is made visible again, which undoes
            // a GONE left by recycling.
            if (menu.getId() == PlayerMenu.MENU_ID_SUBTITLE_MEDIA_PLAYER_OPTIMIZATION_ENABLE) {
                if (2 != PlayerSetting.getDecodeMode() || null == playerView || playerView.isNetworkProtocol()) {
                    itemView.setVisibility(View.GONE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                }
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            // Compared by identity, not id. Dynamic rows share ids (every audio track row uses
            // MENU_ID_AUDIO_TRACK_ITEM), so only the exact object in selectMenu gets the focus
            // drawable and black text.
            if (menu == selectMenu) {
                itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                itemMenu.setBackground(getResources().getDrawable(R.drawable.bg_item_menu_select));

                imgMenu.setSelected(true);
                imgMenu.setPressed(false);

                imgMenuRight.setSelected(true);
                imgMenuRight.setPressed(false);

                tvMenuName.setTextColor(getResources().getColor(R.color.black));
                tvMenuName.setSelected(true);
            } else if (!menu.isDisable()) {
                if (menu.isSelected()) {
                    itemView.setBackgroundColor(getResources().getColor(R.color.menu_submenu_selected));
                    itemMenu.setBackground(null);

                    imgMenu.setSelected(false);
                    imgMenu.setPressed(true);

                    imgMenuRight.setSelected(false);
                    imgMenuRight.setPressed(true);

                    tvMenuName.setTextColor(getResources().getColor(R.color.white));
                    tvMenuName.setSelected(false);
                } else {
                    // For option rows, text color carries the state: white when checked, the
                    // unselected grey otherwise. Backgrounds are cleared in both cases because the
                    // holder may have shown a highlight before.
                    if (MENU_TYPE_CHECK == menu.type || MENU_TYPE_SWITCH == menu.type) {
                        if (menu.isChecked()) {
                            itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                            itemMenu.setBackground(null);

                            imgMenu.setSelected(false);
                            imgMenu.setPressed(false);

                            imgMenuRight.setSelected(false);
                            imgMenuRight.setPressed(false);

                            tvMenuName.setTextColor(getResources().getColor(R.color.white));
                            tvMenuName.setSelected(false);
                        } else {
                            itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                            itemMenu.setBackground(null);

                            imgMenu.setSelected(false);
                            imgMenu.setPressed(false);

                            imgMenuRight.setSelected(false);
                            imgMenuRight.setPressed(false);

                            tvMenuName.setTextColor(getResources().getColor(R.color.menu_item_unselected));
                            tvMenuName.setSelected(false);
                        }
                    } else if (!menu.isDisable()) {
                        itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        itemMenu.setBackground(null);

                        imgMenu.setSelected(false);
                        imgMenu.setPressed(false);

                        imgMenuRight.setSelected(false);
                        imgMenuRight.setPressed(false);

                        tvMenuName.setTextColor(getResources().getColor(R.color.menu_item_unselected));
                        tvMenuName.setSelected(false);
                    } else {
                        itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        itemMenu.setBackground(null);

                        imgMenu.setSelected(false);
                        imgMenu.setPressed(false);

                        imgMenuRight.setSelected(false);
                        imgMenuRight.setPressed(false);

                        tvMenuName.setTextColor(getResources().getColor(R.color.menu_item_disable));
                        tvMenuName.setSelected(false);
                    }
                }
            } else {
                itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                itemMenu.setBackground(null);

                imgMenu.setSelected(false);
                imgMenu.setPressed(false);

                imgMenuRight.setSelected(false);
                imgMenuRight.setPressed(false);

                tvMenuName.setTextColor(getResources().getColor(R.color.menu_item_disable));
                tvMenuName.setSelected(false);
            }
        }
    }

    /**
     * Inflates the layout into this FrameLayout itself, looks up the columns, hides columns 2 and
     * 3, and gives each list a vertical LinearLayoutManager. It fixes each column's width at
     * scaleX(360) and each title's height at scaleY(200). No menu data is set here.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_menu, this);
        menu1 = findViewById(R.id.menu_1);
        menu2 = findViewById(R.id.menu_2);
        menu3 = findViewById(R.id.menu_3);
        title1 = findViewById(R.id.title_1);
        title2 = findViewById(R.id.title_2);
        title3 = findViewById(R.id.title_3);
        list1 = findViewById(R.id.list_1);
        list2 = findViewById(R.id.list_2);
        list3 = findViewById(R.id.list_3);
        tipContainer = findViewById(R.id.tip_container);
        tvTip = findViewById(R.id.tv_tip);

        menu2.setVisibility(View.GONE);
        menu3.setVisibility(View.GONE);

        adapter1 = new PlayerMenuAdapter();
        list1.setAdapter(adapter1);
        list1.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter2 = new PlayerMenuAdapter();
        list2.setAdapter(adapter2);
        list2.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter3 = new PlayerMenuAdapter();
        list3.setAdapter(adapter3);
        list3.setLayoutManager(new LinearLayoutManager(getContext()));

        menu1.getLayoutParams().width = UiUtil.getInstance().scaleX(360);
        menu2.getLayoutParams().width = UiUtil.getInstance().scaleX(360);
        menu3.getLayoutParams().width = UiUtil.getInstance().scaleX(360);

        title1.getLayoutParams().height = UiUtil.getInstance().scaleY(200);
        title2.getLayoutParams().height = UiUtil.getInstance().scaleY(200);
        title3.getLayoutParams().height = UiUtil.getInstance().scaleY(200);

        title1.setPadding(UiUtil.getInstance().scaleX(40),
                UiUtil.getInstance().scaleY(80),
                UiUtil.getInstance().scaleX(40),
                UiUtil.getInstance().scaleY(40));

        title2.setPadding(UiUtil.getInstance().scaleX(40),
                UiUtil.getInstance().scaleY(80),
                UiUtil.getInstance().scaleX(40),
                UiUtil.getInstance().scaleY(40));

        title3.setPadding(UiUtil.getInstance().scaleX(40),
                UiUtil.getInstance().scaleY(80),
                UiUtil.getInstance().scaleX(40),
                UiUtil.getInstance().scaleY(40));

        // Both animators are configured once, with scaled values scaleX(240) and 0 for the
        // translation and 1 and 0 for the alpha, and an accelerate-decelerate curve. The boolean
        // passed to onViewActionOccur later follows the move direction, and handleShow passes
        // false.
        translationActionHandler = new TranslationActionHandler().setValue(UiUtil.getInstance().scaleX(240), 0).setInterpolator(new AccelerateDecelerateInterpolator());
        alphaActionHandler = new AlphaActionHandler().setValue(1f, 0).setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Rebuilds the whole tree on each call and discards the previous menuList. Each Menu gets a
     * level (0 top, 1 second column, 2 third), and setSubMenuList links each child to its parent,
     * which navigation relies on. Conditions such as routerType, device checks, decode mode,
     * multiDefinition and navi mode are read only now, so later changes show only after another
     * initMenu call; the Blu-ray entry is the exception, re-checked in handleShow.
     */
    public void initMenu(int mode, int routerType) {
        this.routerType = routerType;
        menuList = new ArrayList<>();
        // Sets the column 0 title; updateMenu sets title2 from the focused node's name, and title3
        // is never assigned here.
        title1.setText(getContext().getString(R.string.player_menu_title));

        // 解码
        Menu decodeMenu = new Menu(MENU_ID_DECODE_MODE, getContext().getString(R.string.player_menu_decode_title), MENU_TYPE_LIST, 0);
        // The icon appears only on top-level rows, since only those are given one here.
        decodeMenu.setIconId(R.drawable.bg_menu_decode);
        List<Menu> decodeList = new ArrayList<>();
        Menu decodeHardware = new Menu(MENU_ID_DECODE_MODE_RALRERIX_HARDWARE, getContext().getString(R.string.player_menu_decode_hardware), MENU_TYPE_CHECK, 1);
        Menu decodeSoftware = new Menu(MENU_ID_DECODE_MODE_RALRERIX_SOFTWARE, getContext().getString(R.string.player_menu_decode_software), MENU_TYPE_CHECK, 1);
        Menu decodeSystem = new Menu(MENU_ID_DECODE_MODE_MEDIAPLAYER, getContext().getString(R.string.player_menu_decode_system), MENU_TYPE_CHECK, 1);
        decodeList.add(decodeHardware);
        // The system decoder option is left out when routerType is 104 or when
        // DeviceUtil.isSamsung() returns true. Only the hardware option is always present.
        if (routerType != 104 && !DeviceUtil.isSamsung()) {
            decodeList.add(decodeSystem);
        }
        decodeMenu.setSubMenuList(decodeList);
        menuList.add(decodeMenu);

        // 字幕
        Menu subtitleMenu = new Menu(MENU_ID_SUBTITLE, getContext().getString(R.string.player_menu_subtitles_set), MENU_TYPE_LIST, 0);
        // Children are added in the order enable switch, local, online, position, size, color,
        // delay, and that order fixes the rows. Ids do not affect row order.
        subtitleMenu.setIconId(R.drawable.bg_menu_subtitle);
        // Local and online are LIST rows with no children at build time. onMenuSelected fills
        // their child lists when they gain focus, and until then updateMenu keeps column 3 hidden
        // for them.
        Menu subtitleLocal = new Menu(MENU_ID_SUBTITLE_LOCAL, getContext().getString(R.string.player_menu_subtitles_local), MENU_TYPE_LIST, 1);
        Menu subtitleOnline = new Menu(MENU_ID_SUBTITLE_ONLINE, getContext().getString(R.string.player_menu_subtitles_online), MENU_TYPE_LIST, 1);
        List<Menu> subtitleList = new ArrayList<>();
        // Enable switch: its checked state comes from PlayerSetting.isSubtitleEnable, and the same
        // setting disables the position, size, color, local, online and delay rows through
        // isDisable.
        Menu subtitleEnable = new Menu(MENU_ID_SUBTITLE_ENABLE, getContext().getString(R.string.player_menu_subtitles_enable), MENU_TYPE_SWITCH, 1);
        Menu subtitlePosition = new Menu(MENU_ID_SUBTITLE_POSITION, getContext().getString(R.string.player_menu_subtitles_setting), MENU_TYPE_CHECK, 1);
        Menu subtitleSize = new Menu(MENU_ID_SUBTITLE_SIZE, getContext().getString(R.string.player_menu_subtitles_size), MENU_TYPE_CHECK, 1);
        Menu subtitleColor = new Menu(MENU_ID_SUBTITLE_COLOR, getContext().getString(R.string.player_menu_subtitles_color), MENU_TYPE_LIST, 1);
        List<Menu> colorList = new ArrayList<>();
        // The default color is listed first although its id offset is 0x8000; row order comes from
        // the add order, not from id values. Each color row gets a swatch icon.
        Menu colorDefault = new Menu(MENU_ID_SUBTITLE_COLOR_DEFAULT, getContext().getString(R.string.player_menu_color_default), MENU_TYPE_CHECK, 2);
        colorDefault.setIconId(R.drawable.bg_item_menu_color_transparent);
        Menu colorWhite = new Menu(MENU_ID_SUBTITLE_COLOR_WHITE, getContext().getString(R.string.player_menu_color_white), MENU_TYPE_CHECK, 2);
        colorWhite.setIconId(R.drawable.bg_item_menu_color_white);
        Menu colorGray = new Menu(MENU_ID_SUBTITLE_COLOR_GRAY, getContext().getString(R.string.player_menu_color_gray), MENU_TYPE_CHECK, 2);
        colorGray.setIconId(R.drawable.bg_item_menu_color_gray);
        Menu colorRed = new Menu(MENU_ID_SUBTITLE_COLOR_RED, getContext().getString(R.string.player_menu_color_red), MENU_TYPE_CHECK, 2);
        colorRed.setIconId(R.drawable.bg_item_menu_color_red);
        Menu colorYellow = new Menu(MENU_ID_SUBTITLE_COLOR_YELLOW, getContext().getString(R.string.player_menu_color_yellow), MENU_TYPE_CHECK, 2);
        colorYellow.setIconId(R.drawable.bg_item_menu_color_yellow);
        Menu colorGreen = new Menu(MENU_ID_SUBTITLE_COLOR_GREEN, getContext().getString(R.string.player_menu_color_green), MENU_TYPE_CHECK, 2);
        colorGreen.setIconId(R.drawable.bg_item_menu_color_green);
        Menu colorBlue = new Menu(MENU_ID_SUBTITLE_COLOR_BLUE, getContext().getString(R.string.player_menu_color_blue), MENU_TYPE_CHECK, 2);
        colorBlue.setIconId(R.drawable.bg_item_menu_color_blue);
        Menu colorPurple = new Menu(MENU_ID_SUBTITLE_COLOR_PURPLE, getContext().getString(R.string.player_menu_color_purple), MENU_TYPE_CHECK, 2);
        colorPurple.setIconId(R.drawable.bg_item_menu_color_purple);
        colorList.add(colorDefault);
        colorList.add(colorWhite);
        colorList.add(colorGray);
        colorList.add(colorRed);
        colorList.add(colorYellow);
        colorList.add(colorGreen);
        colorList.add(colorBlue);
        colorList.add(colorPurple);
        subtitleColor.setSubMenuList(colorList);
        // The delay row is a CHECK row that onMenuChecked hands to the listener and then
        // dismisses, rather than holding a choice of its own.
        Menu subtitleDelay = new Menu(MENU_ID_SUBTITLE_DELAY, getContext().getString(R.string.player_menu_subtitles_delay), MENU_TYPE_CHECK, 1);
        Menu subtitleOptimization = new Menu(MENU_ID_SUBTITLE_MEDIA_PLAYER_OPTIMIZATION_ENABLE, getContext().getString(R.string.player_menu_subtitles_mediaplayer_optimization), MENU_TYPE_SWITCH, 1);
        Menu subtitleHdr = new Menu(MENU_ID_SUBTITLE_HDR, getContext().getString(R.string.player_menu_subtitles_hdr_switch), MENU_TYPE_SWITCH, 1);
        subtitleList.add(subtitleEnable);
        subtitleList.add(subtitleLocal);
        subtitleList.add(subtitleOnline);
        subtitleList.add(subtitlePosition);
        subtitleList.add(subtitleSize);
        subtitleList.add(subtitleColor);
        subtitleList.add(subtitleDelay);
        subtitleMenu.setSubMenuList(subtitleList);
        // When routerType is 107 the whole subtitle branch stays out of menuList; the rate menu is
        // skipped under the same condition below.
        if (routerType != 107) {
            menuList.add(subtitleMenu);
        }

        // 音频
        Menu audioMenu = new Menu(MENU_ID_AUDIO, getContext().getString(R.string.player_menu_audio_title), MENU_TYPE_LIST, 0);
        // Audio children end up ordered as channel, volume, track, sync, then passthrough when it
        // is included.
        audioMenu.setIconId(R.drawable.bg_menu_audio);
        List<Menu> audioList = new ArrayList<>();
        Menu audioVolume = new Menu(MENU_ID_AUDIO_VOLUME, getContext().getString(R.string.player_menu_audio_volume), MENU_TYPE_CHECK, 1);
        // Track row starts with no children; onMenuSelected builds one child per track reported by
        // the PlayerView each time this row gains focus.
        Menu audioTrack = new Menu(MENU_ID_AUDIO_TRACK, getContext().getString(R.string.player_menu_audio_track), MENU_TYPE_LIST, 1);
        Menu soundChannel = new Menu(MENU_ID_AUDIO_SOUND_CHANNEL, getContext().getString(R.string.player_menu_audio_sound_channel), MENU_TYPE_LIST, 1);
        List<Menu> channelList = new ArrayList<>();
        Menu channelStereo = new Menu(MENU_ID_AUDIO_SOUND_CHANNEL_STEREO, getContext().getString(R.string.player_menu_audio_sound_channel_stereo), MENU_TYPE_CHECK, 2);
        Menu channelLeft = new Menu(MENU_ID_AUDIO_SOUND_CHANNEL_LEFT, getContext().getString(R.string.player_menu_audio_sound_channel_left), MENU_TYPE_CHECK, 2);
        Menu channelRight = new Menu(MENU_ID_AUDIO_SOUND_CHANNEL_RIGHT, getContext().getString(R.string.player_menu_audio_sound_channel_right), MENU_TYPE_CHECK, 2);
        Menu channelFivePointOne = new Menu(MENU_ID_AUDIO_SOUND_CHANNEL_5POINT1, getContext().getString(R.string.player_menu_audio_sound_channel_5point1), MENU_TYPE_CHECK, 2);
        Menu channelSevenPointOne = new Menu(MENU_ID_AUDIO_SOUND_CHANNEL_7POINT1, getContext().getString(R.string.player_menu_audio_sound_channel_7point1), MENU_TYPE_CHECK, 2);
        channelList.add(channelStereo);
        channelList.add(channelLeft);
        channelList.add(channelRight);
        // The 5.1 and 7.1 channel options are only offered when ChannelUtil.isDalsariaMarket()
        // returns true; stereo, left and right are always present.
        if (ChannelUtil.isDalsariaMarket()) {
            channelList.add(channelFivePointOne);
            channelList.add(channelSevenPointOne);
        }
        soundChannel.setSubMenuList(channelList);
        audioList.add(soundChannel);
        Menu audioSync = new Menu(MENU_ID_AUDIO_SYNC, getContext().getString(R.string.player_menu_audio_sync), MENU_TYPE_CHECK, 1);
        audioList.add(audioVolume);
        audioList.add(audioTrack);
        audioList.add(audioSync);
        List<Menu> passThroughList = new ArrayList<>();
        // Passthrough offers two CHECK children whose checked state reads
        // PlayerSetting.getPassThrough as 0 for raw and 1 for IEC61937.
        Menu passThrough = new Menu(MENU_ID_AUDIO_PASSTHROUGH, getContext().getString(R.string.player_menu_audio_passthrough), MENU_TYPE_LIST, 1);
        Menu passThroughRaw = new Menu(MENU_ID_AUDIO_PASSTHROUGH_RAW, getContext().getString(R.string.player_menu_audio_passthrough_raw), MENU_TYPE_CHECK, 2);
        Menu passThroughIec61937 = new Menu(MENU_ID_AUDIO_PASSTHROUGH_IEC61937, getContext().getString(R.string.player_menu_audio_passthrough_iec61937), MENU_TYPE_CHECK, 2);
        passThroughList.add(passThroughRaw);
        passThroughList.add(passThroughIec61937);
        passThrough.setSubMenuList(passThroughList);
        // The passthrough row is left out when com.dalsaria.media.utils.DeviceUtil.isCPUHaQu()
        // returns true.
        if (!com.dalsaria.media.utils.DeviceUtil.isCPUHaQu()) {
            audioList.add(passThrough);
        }
        audioMenu.setSubMenuList(audioList);
        menuList.add(audioMenu);

        // 视频
        Menu videoMenu = new Menu(MENU_ID_VIDEO, getContext().getString(R.string.player_menu_video_title), MENU_TYPE_LIST, 0);
        // Video children are ordered as definition (when available), display, buffer (when
        // available), then the MENU_ID_VIDEO_DOLBYVISION row (when available).
        videoMenu.setIconId(R.drawable.bg_menu_video);
        List<Menu> videoList = new ArrayList<>();
        // Display offers original, full, optional center crop, 4:3 and 16:9. The display choice is
        // stored through PlayerSetting.setVideoDisplay in onMenuChecked.
        Menu display = new Menu(MENU_ID_VIDEO_DISPLAY, getContext().getString(R.string.player_menu_video_display), MENU_TYPE_LIST, 1);
        List<Menu> displayList = new ArrayList<>();
        Menu displayOriginal = new Menu(MENU_ID_VIDEO_DISPLAY_ORIGINAL, getContext().getString(R.string.player_menu_video_display_original), MENU_TYPE_CHECK, 2);
        Menu displayFull = new Menu(MENU_ID_VIDEO_DISPLAY_FULL, getContext().getString(R.string.player_menu_video_display_full), MENU_TYPE_CHECK, 2);
        Menu displayCenterCrop = new Menu(MENU_ID_VIDEO_DISPLAY_CENTER_CROP, getContext().getString(R.string.player_menu_video_display_center_crop), MENU_TYPE_CHECK, 2);
        Menu display4To3 = new Menu(MENU_ID_VIDEO_DISPLAY_4_3, "4:3", MENU_TYPE_CHECK, 2);
        Menu display16To9 = new Menu(MENU_ID_VIDEO_DISPLAY_16_9, "16:9", MENU_TYPE_CHECK, 2);
        displayList.add(displayOriginal);
        displayList.add(displayFull);
        if (ChannelUtil.isDalsariaMarket()) {
            displayList.add(displayCenterCrop);
        }
        displayList.add(display4To3);
        displayList.add(display16To9);
        display.setSubMenuList(displayList);
        // Definition choices appear only when a MultiDefinition is set, it reports support() true,
        // and its list is non-empty. Every item shares MENU_ID_VIDEO_DEFINITION_ITEM and carries
        // its playUrl in value; isChecked compares that value with the PlayerView's current URL.
        if (null != multiDefinition && multiDefinition.support()
                && !CollectionUtil.isEmpty(multiDefinition.getDefinition())) {
            Menu definition = new Menu(MENU_ID_VIDEO_DEFINITION, getContext().getString(R.string.player_menu_video_definition), MENU_TYPE_LIST, 1);
            List<Menu> definitionList = new ArrayList<>();
            for (DefinitionInfo info : multiDefinition.getDefinition()) {
                Menu definitionItem = new Menu(MENU_ID_VIDEO_DEFINITION_ITEM, info.name, MENU_TYPE_CHECK, 2);
                // A VIP definition gets the VIP badge and a trial one the trial badge; if both
                // flags are true, only the VIP badge is used.
                if (info.isVIP()) {
                    definitionItem.setRightIconId(R.drawable.bg_menu_ali_vip);
                } else if (info.isTrail()) {
                    definitionItem.setRightIconId(R.drawable.bg_menu_ali_trail);
                }
                definitionItem.setValue(info.playUrl);
                definitionList.add(definitionItem);
            }
            definition.setSubMenuList(definitionList);
            videoList.add(definition);
        }
        videoList.add(display);
        // Buffer size choices are built only when the stored decode mode at build time differs
        // from DECODE_MODE_MEDIAPLAYER.
        if (PlayerSetting.getDecodeMode() != PlayerSetting.DECODE_MODE_MEDIAPLAYER) {
            List<Menu> bufferList = new ArrayList<>();
            Menu buffer = new Menu(MENU_ID_VIDEO_BUFFER, getContext().getString(R.string.player_menu_video_buffer_setting), MENU_TYPE_LIST, 1);
            Menu buffer25MB = new Menu(MENU_ID_VIDEO_BUFFER_25MB, getContext().getString(R.string.player_menu_video_buffer_setting_25MB), MENU_TYPE_CHECK, 2);
            Menu buffer50MB = new Menu(MENU_ID_VIDEO_BUFFER_50MB, getContext().getString(R.string.player_menu_video_buffer_setting_50MB), MENU_TYPE_CHECK, 2);
            Menu buffer128MB = new Menu(MENU_ID_VIDEO_BUFFER_128MB, getContext().getString(R.string.player_menu_video_buffer_setting_128MB), MENU_TYPE_CHECK, 2);
            Menu buffer256MB = new Menu(MENU_ID_VIDEO_BUFFER_256MB, getContext().getString(R.string.player_menu_video_buffer_setting_256MB), MENU_TYPE_CHECK, 2);
            bufferList.add(buffer25MB);
            bufferList.add(buffer50MB);
            bufferList.add(buffer128MB);
            bufferList.add(buffer256MB);
            buffer.setSubMenuList(bufferList);
            videoList.add(buffer);
        }
        // TextUtils.equals is an exact, case-sensitive match against Build.BRAND; any other brand
        // gets no MENU_ID_VIDEO_DOLBYVISION row. Its children map to stored modes 0, 2 and 1 in
        // isChecked.
        if (TextUtils.equals("Dalsaria", Build.BRAND)) {
            Menu dolbyVision = new Menu(MENU_ID_VIDEO_DOLBYVISION, getContext().getString(R.string.player_menu_video_dolbyvision), MENU_TYPE_LIST, 1);
            List<Menu> dolbyVisionList = new ArrayList<>();
            dolbyVisionList.add(new Menu(MENU_ID_VIDEO_DOLBYVISION_PREFER_AUTO, getContext().getString(R.string.player_menu_video_hdr_auto), MENU_TYPE_CHECK, 2));
            dolbyVisionList.add(new Menu(MENU_ID_VIDEO_DOLBYVISION_PREFER_DOLBYVISION, getContext().getString(R.string.player_menu_video_hdr102dv), MENU_TYPE_CHECK, 2));
            dolbyVisionList.add(new Menu(MENU_ID_VIDEO_DOLBYVISION_PREFER_HDR, getContext().getString(R.string.player_menu_video_hdr), MENU_TYPE_CHECK, 2));
            dolbyVision.setSubMenuList(dolbyVisionList);
            videoList.add(dolbyVision);
        }
        videoMenu.setSubMenuList(videoList);
        menuList.add(videoMenu);

        // 播放倍速
        Menu rateMenu = new Menu(MENU_ID_PLAY_RATE, getContext().getString(R.string.player_menu_rate_title), MENU_TYPE_LIST, 0);
        rateMenu.setIconId(R.drawable.bg_menu_rate);
        List<Menu> rateList = new ArrayList<>();
        // Labels are literal strings. isChecked does not use them; it compares the stored rate
        // with each row's own constant, within 0.1.
        Menu rate500 = new Menu(MENU_ID_PLAY_RATE_500, "0.5", MENU_TYPE_CHECK, 1);
        Menu rate750 = new Menu(MENU_ID_PLAY_RATE_750, "0.75", MENU_TYPE_CHECK, 1);
        Menu rate1000 = new Menu(MENU_ID_PLAY_RATE_1000, "1.0", MENU_TYPE_CHECK, 1);
        Menu rate1250 = new Menu(MENU_ID_PLAY_RATE_1250, "1.25", MENU_TYPE_CHECK, 1);
        Menu rate1500 = new Menu(MENU_ID_PLAY_RATE_1500, "1.5", MENU_TYPE_CHECK, 1);
        Menu rate2000 = new Menu(MENU_ID_PLAY_RATE_2000, "2.0", MENU_TYPE_CHECK, 1);
        rateList.add(rate500);
        rateList.add(rate750);
        rateList.add(rate1000);
        rateList.add(rate1250);
        rateList.add(rate1500);
        rateList.add(rate2000);
        rateMenu.setSubMenuList(rateList);
        // Rate menu uses the same routerType 107 exclusion as the subtitle menu, so both entries
        // are missing together.
        if (routerType != 107) {
            menuList.add(rateMenu);
        }

        // 播放模式
        Menu playModeMenu = new Menu(MENU_ID_PLAY_MODE, getContext().getString(R.string.player_menu_play_mode_title), MENU_TYPE_LIST, 0);
        // Play mode options map one-to-one onto PlayerSetting.PLAY_MODE_* values in isChecked and
        // onMenuChecked.
        playModeMenu.setIconId(R.drawable.bg_menu_play_mode);
        List<Menu> playModeList = new ArrayList<>();
        Menu playModeSingle = new Menu(MENU_ID_PLAY_MODE_SINGLE, getContext().getString(R.string.player_menu_play_mode_single), MENU_TYPE_CHECK, 1);
        Menu playModeOrder = new Menu(MENU_ID_PLAY_MODE_ORDER, getContext().getString(R.string.player_menu_play_mode_order), MENU_TYPE_CHECK, 1);
        Menu playModeRepeatFolder = new Menu(MENU_ID_PLAY_MODE_REPEAT_FOLDER, getContext().getString(R.string.player_menu_play_mode_repeat_folder), MENU_TYPE_CHECK, 1);
        Menu playModeRepeatSingle = new Menu(MENU_ID_PLAY_MODE_REPEAT_SINGLES, getContext().getString(R.string.player_menu_play_mode_repeat_single), MENU_TYPE_CHECK, 1);
        playModeList.add(playModeSingle);
        playModeList.add(playModeOrder);
        playModeList.add(playModeRepeatFolder);
        playModeList.add(playModeRepeatSingle);
        playModeMenu.setSubMenuList(playModeList);
        menuList.add(playModeMenu);

        // 影片信息
        Menu movieInfoMenu = new Menu(MENU_ID_MOVIE_INFO, getContext().getString(R.string.player_menu_movie_info), MENU_TYPE_LIST, 0);
        // Movie info is a LIST row without children, so updateMenu hides column 2 for it and
        // onMenuChecked hands its id to the listener.
        movieInfoMenu.setIconId(R.drawable.bg_menu_movie);
        menuList.add(movieInfoMenu);

        // The Blu-ray row goes in at index 0 only when a PlayerView is already attached and in
        // navi mode; handleShow adds or removes it later as that mode changes.
        if (null != playerView && playerView.isInNaviMode()) {
            Menu blurayMenu = new Menu(MENU_ID_BLURAY, getContext().getString(R.string.player_menu_bluray), MENU_TYPE_CHECK, 0);
            blurayMenu.setIconId(R.drawable.bg_menu_decode);
            menuList.add(0, blurayMenu);
        }
    }

    // menu item
    public static final int MENU_ID_DECODE_MODE = 0x100000;
    /**
     * Id scheme: top-level groups are multiples of 0x100000, second-level ids add multiples of
     * 0x10000, and third-level ids add multiples of 0x1000. For example MENU_ID_SUBTITLE_COLOR_RED
     * = 0x400000 + 0x40000 + 0x3000 = 0x443000. The values must stay distinct, since isChecked,
     * isDisable and onMenuChecked switch on them and Java rejects duplicate case constants in one
     * switch.
     */
    public static final int MENU_ID_DECODE_MODE_RALRERIX_HARDWARE = MENU_ID_DECODE_MODE + 0x10000;
    public static final int MENU_ID_DECODE_MODE_RALRERIX_SOFTWARE = MENU_ID_DECODE_MODE + 0x20000;
    public static final int MENU_ID_DECODE_MODE_MEDIAPLAYER = MENU_ID_DECODE_MODE + 0x30000;
    // menu item audio decode mode
    public static final int MENU_ID_AUDIO_DECODE = 0x270000;
    /**
     * The audio decode constants sit at 0x271000 and 0x272000, inside the audio group's range;
     * isChecked maps them to PlayerSetting audio decode modes and onMenuChecked applies them.
     */
    public static final int MENU_ID_AUDIO_DECODE_HARDWARE = MENU_ID_AUDIO_DECODE + 0x1000;
    public static final int MENU_ID_AUDIO_DECODE_SOFTWARE = MENU_ID_AUDIO_DECODE + 0x2000;

    // menu 字幕
    public static final int MENU_ID_SUBTITLE = 0x400000;
    // menu 字幕 开关
    public static final int MENU_ID_SUBTITLE_ENABLE = MENU_ID_SUBTITLE + 0x10000;
    // menu 字幕 设置
    public static final int MENU_ID_SUBTITLE_POSITION = MENU_ID_SUBTITLE + 0x20000;
    // 字幕 尺寸
    public static final int MENU_ID_SUBTITLE_SIZE = MENU_ID_SUBTITLE + 0x30000;
    // 字幕 颜色
    public static final int MENU_ID_SUBTITLE_COLOR = MENU_ID_SUBTITLE + 0x40000;
    /**
     * Color ids run from 0x441000 for white to 0x447000 for purple, with default at 0x448000;
     * isChecked pairs each with a PlayerSetting.SUBTITLE_COLOR_* value.
     */
    public static final int MENU_ID_SUBTITLE_COLOR_WHITE = MENU_ID_SUBTITLE_COLOR + 0x1000;
    public static final int MENU_ID_SUBTITLE_COLOR_GRAY = MENU_ID_SUBTITLE_COLOR + 0x2000;
    public static final int MENU_ID_SUBTITLE_COLOR_RED = MENU_ID_SUBTITLE_COLOR + 0x3000;
    public static final int MENU_ID_SUBTITLE_COLOR_YELLOW = MENU_ID_SUBTITLE_COLOR + 0x4000;
    public static final int MENU_ID_SUBTITLE_COLOR_GREEN = MENU_ID_SUBTITLE_COLOR + 0x5000;
    public static final int MENU_ID_SUBTITLE_COLOR_BLUE = MENU_ID_SUBTITLE_COLOR + 0x6000;
    public static final int MENU_ID_SUBTITLE_COLOR_PURPLE = MENU_ID_SUBTITLE_COLOR + 0x7000;
    public static final int MENU_ID_SUBTITLE_COLOR_DEFAULT = MENU_ID_SUBTITLE_COLOR + 0x8000;
    // 字幕 延迟
    public static final int MENU_ID_SUBTITLE_DELAY = MENU_ID_SUBTITLE + 0x50000;
    // 字幕 本地字幕
    public static final int MENU_ID_SUBTITLE_LOCAL = MENU_ID_SUBTITLE + 0x60000;
    // 字幕 本地字幕
    public static final int MENU_ID_SUBTITLE_LOCAL_ITEM = MENU_ID_SUBTITLE_LOCAL + 0x1000;
    // menu 字幕 在线
    public static final int MENU_ID_SUBTITLE_ONLINE = MENU_ID_SUBTITLE + 0x70000;
    // menu 字幕 在线 开关
    public static final int MENU_ID_SUBTITLE_ONLINE_ENABLE = MENU_ID_SUBTITLE_ONLINE + 0x1000;
    // menu 字幕 在线 Item
    public static final int MENU_ID_SUBTITLE_ONLINE_ITEM = MENU_ID_SUBTITLE_ONLINE + 0x2000;

    //mediaplaye 字幕优化开关
    public static final int MENU_ID_SUBTITLE_MEDIA_PLAYER_OPTIMIZATION_ENABLE = MENU_ID_SUBTITLE + 0x80000;
    /**
     * HDR subtitle switch id, 0x490000. Its checked state is read from
     * PlayerView.getEnableHDRSubtitle, and clicks are throttled by canClick.
     */
    public static final int MENU_ID_SUBTITLE_HDR = MENU_ID_SUBTITLE + 0x90000;

    // 音频
    public static final int MENU_ID_AUDIO = 0x200000;
    // 音频 音轨
    public static final int MENU_ID_AUDIO_TRACK = MENU_ID_AUDIO + 0x20000;
    /**
     * Shared by every audio track row (0x221000). onMenuChecked finds the track index from the
     * row's position among its siblings, not from the id.
     */
    public static final int MENU_ID_AUDIO_TRACK_ITEM = MENU_ID_AUDIO_TRACK + 0x1000;
    // 音频 声道
    public static final int MENU_ID_AUDIO_SOUND_CHANNEL = MENU_ID_AUDIO + 0x30000;
    //立体声
    public static final int MENU_ID_AUDIO_SOUND_CHANNEL_STEREO = MENU_ID_AUDIO_SOUND_CHANNEL + 0x1000;
    //左声道
    public static final int MENU_ID_AUDIO_SOUND_CHANNEL_LEFT = MENU_ID_AUDIO_SOUND_CHANNEL + 0x2000;
    //右声道
    public static final int MENU_ID_AUDIO_SOUND_CHANNEL_RIGHT = MENU_ID_AUDIO_SOUND_CHANNEL + 0x3000;
    //5.1声道
    public static final int MENU_ID_AUDIO_SOUND_CHANNEL_5POINT1 = MENU_ID_AUDIO_SOUND_CHANNEL + 0x4000;
    //7.1声道
    public static final int MENU_ID_AUDIO_SOUND_CHANNEL_7POINT1 = MENU_ID_AUDIO_SOUND_CHANNEL + 0x5000;

    /**
     * Volume, like sync at 0x240000, has no children; onMenuChecked hands both ids to the listener
     * and then dismisses.
     */
    public static final int MENU_ID_AUDIO_VOLUME = MENU_ID_AUDIO + 0x10000;

    public static final int MENU_ID_AUDIO_SYNC = MENU_ID_AUDIO + 0x40000;

    //直流穿透
    public static final int MENU_ID_AUDIO_PASSTHROUGH = MENU_ID_AUDIO + 0x60000;
    /**
     * Passthrough children 0x261000 and 0x262000 map to stored values 0 and 1 through
     * PlayerSetting.setPassThrough.
     */
    public static final int MENU_ID_AUDIO_PASSTHROUGH_RAW = MENU_ID_AUDIO_PASSTHROUGH + 0x1000;
    public static final int MENU_ID_AUDIO_PASSTHROUGH_IEC61937 = MENU_ID_AUDIO_PASSTHROUGH + 0x2000;

    //音频滤镜
    public static final int MENU_ID_AUDIO_ADVANCE = MENU_ID_AUDIO + 0x50000;
    //音频滤镜 关闭
    public static final int MENU_ID_AUDIO_ADVANCE_CLOSE = MENU_ID_AUDIO_ADVANCE + 0x1000;
    //音频滤镜 增强5%
    public static final int MENU_ID_AUDIO_ADVANCE_FIVE = MENU_ID_AUDIO_ADVANCE + 0x2000;
    //音频滤镜 增强 10%
    public static final int MENU_ID_AUDIO_ADVANCE_TEN = MENU_ID_AUDIO_ADVANCE + 0x3000;
    //音频滤镜 增强 15%
    public static final int MENU_ID_AUDIO_ADVANCE_FIFTEEN = MENU_ID_AUDIO_ADVANCE + 0x4000;
    //音频滤镜 增强 20%
    public static final int MENU_ID_AUDIO_ADVANCE_TWENTY = MENU_ID_AUDIO_ADVANCE + 0x5000;

    // 视频
    public static final int MENU_ID_VIDEO = 0x300000;
    // 视频 画面
    public static final int MENU_ID_VIDEO_DISPLAY = MENU_ID_VIDEO + 0x10000;
    /**
     * Display ids: original 0x311000, full 0x312000, 4:3 0x313000, 16:9 0x314000, center crop
     * 0x315000. Center crop's offset is 0x5000 although it is listed third, because row order
     * comes from displayList.
     */
    public static final int MENU_ID_VIDEO_DISPLAY_ORIGINAL = MENU_ID_VIDEO_DISPLAY + 0x1000;
    public static final int MENU_ID_VIDEO_DISPLAY_FULL = MENU_ID_VIDEO_DISPLAY + 0x2000;
    public static final int MENU_ID_VIDEO_DISPLAY_CENTER_CROP = MENU_ID_VIDEO_DISPLAY + 0x5000;
    public static final int MENU_ID_VIDEO_DISPLAY_4_3 = MENU_ID_VIDEO_DISPLAY + 0x3000;
    public static final int MENU_ID_VIDEO_DISPLAY_16_9 = MENU_ID_VIDEO_DISPLAY + 0x4000;
    // 视频 滤镜
    public static final int MENU_ID_VIDEO_FILTER = MENU_ID_VIDEO + 0x20000;
    // 视频 滤镜 关闭
    public static final int MENU_ID_VIDEO_FILTER_CLOSE = MENU_ID_VIDEO_FILTER + 0x1000;
    // 视频 滤镜 亮一点
    public static final int MENU_ID_VIDEO_FILTER_BRIGHT = MENU_ID_VIDEO_FILTER + 0x2000;
    // 视频 滤镜 暗一点
    public static final int MENU_ID_VIDEO_FILTER_DARK = MENU_ID_VIDEO_FILTER + 0x3000;
    // 视频 滤镜 萌一点
    public static final int MENU_ID_VIDEO_FILTER_COLORFUL = MENU_ID_VIDEO_FILTER + 0x4000;
    // 视频 滤镜 去色
    public static final int MENU_ID_VIDEO_FILTER_DISCOLOR = MENU_ID_VIDEO_FILTER + 0x5000;
    // 视频 滤镜 翻转垂直面
    public static final int MENU_ID_VIDEO_FILTER_FLIP_VERTICAL = MENU_ID_VIDEO_FILTER + 0x7000;
    // 视频 滤镜 翻转水平面
    public static final int MENU_ID_VIDEO_FILTER_FLIP_HORIZONTAL = MENU_ID_VIDEO_FILTER + 0x6000;
    // 视频 滤镜 3D 上下
    public static final int MENU_ID_VIDEO_FILTER_3D_UP_DOWN = MENU_ID_VIDEO_FILTER + 0x8000;
    // 视频 滤镜 3D 左右
    public static final int MENU_ID_VIDEO_FILTER_3D_LEFT_RIGHT = MENU_ID_VIDEO_FILTER + 0x9000;

    // 视频 清晰度
    public static final int MENU_ID_VIDEO_DEFINITION = MENU_ID_VIDEO + 0x40000;
    /**
     * One id for every definition row (0x341000); rows differ only by the play URL in value.
     */
    public static final int MENU_ID_VIDEO_DEFINITION_ITEM = MENU_ID_VIDEO_DEFINITION + 0x1000;

    /**
     * Video mode id 0x330000; onMenuSelected shows a tip for it, but initMenu builds no row with
     * it.
     */
    public static final int MENU_ID_VIDEO_MODE = MENU_ID_VIDEO + 0x30000;

    // 视频 缓存大小
    public static final int MENU_ID_VIDEO_BUFFER = MENU_ID_VIDEO + 0x60000;
    /**
     * Buffer ids 0x361000 to 0x364000 each pair with a PlayerSetting.VIDEO_BUFFER_* constant in
     * both isChecked and onMenuChecked.
     */
    public static final int MENU_ID_VIDEO_BUFFER_25MB = MENU_ID_VIDEO_BUFFER + 0x1000;
    public static final int MENU_ID_VIDEO_BUFFER_50MB = MENU_ID_VIDEO_BUFFER + 0x2000;
    public static final int MENU_ID_VIDEO_BUFFER_128MB = MENU_ID_VIDEO_BUFFER + 0x3000;
    public static final int MENU_ID_VIDEO_BUFFER_256MB = MENU_ID_VIDEO_BUFFER + 0x4000;

    // 播放倍速
    public static final int MENU_ID_PLAY_RATE = 0x500000;
    /**
     * Rate ids run 0x510000 to 0x560000, one per speed from 0.5 to 2.0.
     */
    public static final int MENU_ID_PLAY_RATE_500 = MENU_ID_PLAY_RATE + 0x10000;
    public static final int MENU_ID_PLAY_RATE_750 = MENU_ID_PLAY_RATE + 0x20000;
    public static final int MENU_ID_PLAY_RATE_1000 = MENU_ID_PLAY_RATE + 0x30000;
    public static final int MENU_ID_PLAY_RATE_1250 = MENU_ID_PLAY_RATE + 0x40000;
    public static final int MENU_ID_PLAY_RATE_1500 = MENU_ID_PLAY_RATE + 0x50000;
    public static final int MENU_ID_PLAY_RATE_2000 = MENU_ID_PLAY_RATE + 0x60000;

    // 播放模式
    public static final int MENU_ID_PLAY_MODE = 0x600000;
    /**
     * Play mode ids 0x610000 to 0x640000.
     */
    public static final int MENU_ID_PLAY_MODE_SINGLE = MENU_ID_PLAY_MODE + 0x10000;
    public static final int MENU_ID_PLAY_MODE_ORDER = MENU_ID_PLAY_MODE + 0x20000;
    public static final int MENU_ID_PLAY_MODE_REPEAT_FOLDER = MENU_ID_PLAY_MODE + 0x30000;
    public static final int MENU_ID_PLAY_MODE_REPEAT_SINGLES = MENU_ID_PLAY_MODE + 0x40000;

    // 影片信息
    public static final int MENU_ID_MOVIE_INFO = 0x700000;

    //dolby vision
    public static final int MENU_ID_VIDEO_DOLBYVISION = MENU_ID_VIDEO + 0x70000;
    /**
     * MENU_ID_VIDEO_DOLBYVISION children map to stored modes: PREFER_DOLBYVISION to 2, PREFER_HDR
     * to 1, PREFER_AUTO to 0, in both isChecked and onMenuChecked.
     */
    public static final int MENU_ID_VIDEO_DOLBYVISION_PREFER_DOLBYVISION = MENU_ID_VIDEO_DOLBYVISION + 0x1000;
    public static final int MENU_ID_VIDEO_DOLBYVISION_PREFER_HDR = MENU_ID_VIDEO_DOLBYVISION + 0x2000;
    public static final int MENU_ID_VIDEO_DOLBYVISION_PREFER_AUTO = MENU_ID_VIDEO_DOLBYVISION + 0x3000;

    /**
     * Blu-ray top-level id 0x800000; it is a CHECK row, so checking it runs the Blu-ray branch of
     * onMenuChecked rather than opening a column.
     */
    public static final int MENU_ID_BLURAY = 0x800000;

    /**
     * Tree node. It is an inner class so it can read the enclosing menu's playerView and context.
     * The checked and disabled answers for most ids are computed from current settings; the stored
     * flags matter for ids not listed in those switches, such as track and subtitle file rows.
     */
    public class Menu {
        private int id;//唯一id
        private boolean checked;
        private boolean selected;
        private List<Menu> subMenuList;
        private String name;//名称
        private int type;//1 可以进入，2可以选中，3开关
        private int level;//第几级别菜单；例如主菜单是0，依次递增
        /**
         * Payload whose meaning depends on the id: a play URL for definition rows, "innerSubtitle"
         * or an absolute file path for local subtitle rows, and a remote path for online subtitle
         * rows.
         */
        private String value;
        private int iconId;
        private int rightIconId;

        private boolean disable;
        /**
         * Back link set by setSubMenuList, or by hand for online results. Moving left returns to
         * it, and the sibling list of a focused row is read through it.
         */
        private Menu parentMenu;

        public Menu() {

        }

        public Menu(int id, String name, int type, int level) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.level = level;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public int getRightIconId() {
            return rightIconId;
        }

        public void setRightIconId(int rightIconId) {
            this.rightIconId = rightIconId;
        }

        public void setDisable(boolean disable) {
            this.disable = disable;
        }

        /**
         * Computed on each call from the id and current settings; any id not listed is enabled.
         * Disabled rows are skipped by both navigation methods and drawn with the disabled text
         * color.
         */
        public boolean isDisable() {
            int id = this.id;
            boolean disable = false;
            switch (id) {
                //字幕优化
                case MENU_ID_SUBTITLE_MEDIA_PLAYER_OPTIMIZATION_ENABLE:
                    // Same condition that update uses to hide this row: decode mode 2, an attached
                    // view, and a non-network protocol are all required.
                    disable = 2 != PlayerSetting.getDecodeMode() || null == playerView || playerView.isNetworkProtocol();
                    break;
                case MENU_ID_SUBTITLE_POSITION:
                case MENU_ID_SUBTITLE_SIZE:
                case MENU_ID_SUBTITLE_COLOR:
                    // Subtitle position, size, color, local and online rows all follow the
                    // subtitle enable setting, so turning subtitles off greys them out and
                    // navigation skips them.
                    disable = !PlayerSetting.isSubtitleEnable();
                    break;
                case MENU_ID_SUBTITLE_LOCAL:
                    disable = !PlayerSetting.isSubtitleEnable();
                    break;
                case MENU_ID_SUBTITLE_ONLINE:
                    disable = !PlayerSetting.isSubtitleEnable();
                    break;
                case MENU_ID_SUBTITLE_DELAY:
                    // Delay is disabled when subtitles are off, or when the system decoder is in
                    // use with an attached view that is not showing an external subtitle. With no
                    // view attached, only the enable setting matters.
                    disable = (PlayerSetting.DECODE_MODE_MEDIAPLAYER == PlayerSetting.getDecodeMode() && null != playerView && !playerView.isShowingExternalSubtitle()) || !PlayerSetting.isSubtitleEnable();
                    break;
                case MENU_ID_VIDEO_FILTER_3D_LEFT_RIGHT:
                case MENU_ID_VIDEO_FILTER_3D_UP_DOWN:
                case MENU_ID_VIDEO_FILTER_FLIP_HORIZONTAL:
                case MENU_ID_VIDEO_FILTER_FLIP_VERTICAL:
                case MENU_ID_VIDEO_FILTER_DARK:
                case MENU_ID_VIDEO_FILTER_BRIGHT:
                case MENU_ID_VIDEO_FILTER_COLORFUL:
                case MENU_ID_VIDEO_FILTER_DISCOLOR:
                    // Filter rows are enabled only when the stored decode mode equals 1.
                    disable = (1 != PlayerSetting.getDecodeMode());
                    break;
                case MENU_ID_VIDEO_DOLBYVISION:
                    // The MENU_ID_VIDEO_DOLBYVISION row is disabled when the media DeviceUtil
                    // reports no support on this device.
                    disable = !com.dalsaria.media.utils.DeviceUtil.supportDolbyVision(getContext());
                    break;
                case MENU_ID_AUDIO_DECODE:
                    // Audio decode choice is disabled while the system decoder mode is stored.
                    disable = (PlayerSetting.getDecodeMode() == PlayerSetting.DECODE_MODE_MEDIAPLAYER);
                    break;
            }
            return disable;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Starts from the stored flag, which is what dynamic rows (tracks, subtitle files, online
         * items) use, then overrides it for every id mapped to a setting. For example, with a
         * stored rate of 1.25, RATE_1250 gives |1.25 - 1.25| = 0 < 0.1 and is checked, while
         * RATE_1000 gives 0.25 and is not.
         */
        public boolean isChecked() {
            int id = this.id;
            boolean checked = this.checked;
            switch (id) {
                case MENU_ID_AUDIO_DECODE_HARDWARE:
                    checked = PlayerSetting.AUDIO_DECODE_MODE_RALRERIX_HARDWARE == PlayerSetting.getAudioDecodeMode();
                    break;
                case MENU_ID_AUDIO_DECODE_SOFTWARE:
                    checked = PlayerSetting.AUDIO_DECODE_MODE_RALRERIX_SOFTWARE == PlayerSetting.getAudioDecodeMode();
                    break;
                case MENU_ID_AUDIO_PASSTHROUGH_RAW:
                    checked = 0 == PlayerSetting.getPassThrough();
                    break;
                case MENU_ID_AUDIO_PASSTHROUGH_IEC61937:
                    checked = 1 == PlayerSetting.getPassThrough();
                    break;
                case MENU_ID_AUDIO_ADVANCE_CLOSE:
                    checked = PlayerSetting.AUDIO_FILTER_CLOSE == PlayerSetting.getAudioFilter();
                    break;
                case MENU_ID_AUDIO_ADVANCE_FIVE:
                    checked = PlayerSetting.AUDIO_FILTER_VOLUME_FIVE == PlayerSetting.getAudioFilter();
                    break;
                case MENU_ID_AUDIO_ADVANCE_TEN:
                    checked = PlayerSetting.AUDIO_FILTER_VOLUME_TEN == PlayerSetting.getAudioFilter();
                    break;
                case MENU_ID_AUDIO_ADVANCE_FIFTEEN:
                    checked = PlayerSetting.AUDIO_FILTER_VOLUME_FIFTEEN == PlayerSetting.getAudioFilter();
                    break;
                case MENU_ID_AUDIO_ADVANCE_TWENTY:
                    checked = PlayerSetting.AUDIO_FILTER_VOLUME_TWENTY == PlayerSetting.getAudioFilter();
                    break;
                case MENU_ID_DECODE_MODE_RALRERIX_HARDWARE:
                    checked = PlayerSetting.DECODE_MODE_RALRERIX_HARDWARE == PlayerSetting.getDecodeMode();
                    break;
                case MENU_ID_DECODE_MODE_RALRERIX_SOFTWARE:
                    checked = PlayerSetting.DECODE_MODE_RALRERIX_SOFTWARE == PlayerSetting.getDecodeMode();
                    break;
                case MENU_ID_DECODE_MODE_MEDIAPLAYER:
                    checked = PlayerSetting.DECODE_MODE_MEDIAPLAYER == PlayerSetting.getDecodeMode();
                    break;
                case MENU_ID_VIDEO_DISPLAY_ORIGINAL:
                    // Original and full are linked to the view's screen state: while
                    // playerView.isLargeScreen() is true, full reads checked and original reads
                    // unchecked whatever display value is stored.
                    checked = !(null != playerView && playerView.isLargeScreen()) && PlayerSetting.VIDEO_DISPLAY_ORIGINAL == PlayerSetting.getVideoDisplay();
                    break;
                case MENU_ID_VIDEO_DISPLAY_FULL:
                    checked = (null != playerView && playerView.isLargeScreen()) || PlayerSetting.VIDEO_DISPLAY_FULL == PlayerSetting.getVideoDisplay();
                    break;
                case MENU_ID_VIDEO_DISPLAY_4_3:
                    checked = PlayerSetting.VIDEO_DISPLAY_4_3 == PlayerSetting.getVideoDisplay();
                    break;
                case MENU_ID_VIDEO_DISPLAY_16_9:
                    checked = PlayerSetting.VIDEO_DISPLAY_16_9 == PlayerSetting.getVideoDisplay();
                    break;
                case MENU_ID_VIDEO_DISPLAY_CENTER_CROP:
                    checked = PlayerSetting.VIDEO_DISPLAY_CENTER_CROP == PlayerSetting.getVideoDisplay();
                    break;
                case MENU_ID_VIDEO_FILTER_CLOSE:
                    checked = PlayerSetting.VIDEO_FILTER_CLOSE == PlayerSetting.getVideoFilter();
                    break;
                case MENU_ID_VIDEO_FILTER_BRIGHT:
                    checked = PlayerSetting.VIDEO_FILTER_BRIGHT == PlayerSetting.getVideoFilter();
                    break;
                case MENU_ID_VIDEO_FILTER_DARK:
                    checked = PlayerSetting.VIDEO_FILTER_DARK == PlayerSetting.getVideoFilter();
                    break;
                case MENU_ID_VIDEO_FILTER_COLORFUL:
                    checked = PlayerSetting.VIDEO_FILTER_COLORFUL == PlayerSetting.getVideoFilter();
                    break;
                case MENU_ID_VIDEO_FILTER_DISCOLOR:
                    checked = PlayerSetting.VIDEO_FILTER_DISCOLOR == PlayerSetting.getVideoFilter();
                    break;
                case MENU_ID_VIDEO_FILTER_FLIP_VERTICAL:
                    checked = PlayerSetting.VIDEO_FILTER_FLIP_VERTICAL == PlayerSetting.getVideoFilter();
                    break;
                case MENU_ID_VIDEO_FILTER_FLIP_HORIZONTAL:
                    checked = PlayerSetting.VIDEO_FILTER_FLIP_HORIZONTAL == PlayerSetting.getVideoFilter();
                    break;
                case MENU_ID_VIDEO_FILTER_3D_UP_DOWN:
                    checked = PlayerSetting.VIDEO_FILTER_3D_UP_DOWN == PlayerSetting.getVideoFilter();
                    break;
                case MENU_ID_VIDEO_FILTER_3D_LEFT_RIGHT:
                    checked = PlayerSetting.VIDEO_FILTER_3D_LEFT_RIGHT == PlayerSetting.getVideoFilter();
                    break;
                case MENU_ID_VIDEO_BUFFER_25MB:
                    checked = PlayerSetting.getVideoBufferSize() == PlayerSetting.VIDEO_BUFFER_25MB;
                    break;
                case MENU_ID_VIDEO_BUFFER_50MB:
                    checked = PlayerSetting.getVideoBufferSize() == PlayerSetting.VIDEO_BUFFER_50MB;
                    break;
                case MENU_ID_VIDEO_BUFFER_128MB:
                    checked = PlayerSetting.getVideoBufferSize() == PlayerSetting.VIDEO_BUFFER_128MB;
                    break;
                case MENU_ID_VIDEO_BUFFER_256MB:
                    checked = PlayerSetting.getVideoBufferSize() == PlayerSetting.VIDEO_BUFFER_256MB;
                    break;
                case MENU_ID_SUBTITLE_ENABLE:
                    checked = PlayerSetting.isSubtitleEnable();
                    break;
                case MENU_ID_SUBTITLE_ONLINE_ENABLE:
                    checked = PlayerSetting.isOnlineSubtitleEnable();
                    break;
                case MENU_ID_SUBTITLE_COLOR_WHITE:
                    checked = PlayerSetting.SUBTITLE_COLOR_WHITE == PlayerSetting.getSubtitleColor();
                    break;
                case MENU_ID_SUBTITLE_COLOR_GRAY:
                    checked = PlayerSetting.SUBTITLE_COLOR_GRAY == PlayerSetting.getSubtitleColor();
                    break;
                case MENU_ID_SUBTITLE_COLOR_RED:
                    checked = PlayerSetting.SUBTITLE_COLOR_RED == PlayerSetting.getSubtitleColor();
                    break;
                case MENU_ID_SUBTITLE_COLOR_YELLOW:
                    checked = PlayerSetting.SUBTITLE_COLOR_YELLOW == PlayerSetting.getSubtitleColor();
                    break;
                case MENU_ID_SUBTITLE_COLOR_GREEN:
                    checked = PlayerSetting.SUBTITLE_COLOR_GREEN == PlayerSetting.getSubtitleColor();
                    break;
                case MENU_ID_SUBTITLE_COLOR_BLUE:
                    checked = PlayerSetting.SUBTITLE_COLOR_BLUE == PlayerSetting.getSubtitleColor();
                    break;
                case MENU_ID_SUBTITLE_COLOR_PURPLE:
                    checked = PlayerSetting.SUBTITLE_COLOR_PURPLE == PlayerSetting.getSubtitleColor();
                    break;
                case MENU_ID_SUBTITLE_COLOR_DEFAULT:
                    checked = PlayerSetting.SUBTITLE_COLOR_DEFAULT == PlayerSetting.getSubtitleColor();
                    break;
                case MENU_ID_SUBTITLE_MEDIA_PLAYER_OPTIMIZATION_ENABLE:
                    // These two ids read live state from the PlayerView itself rather than from
                    // PlayerSetting, so a view must be attached whenever such a row is bound or
                    // navigated.
                    checked = playerView.getEnableMediaPlayerSubtitleOpt();
                    break;
                case MENU_ID_SUBTITLE_HDR:
                    checked = playerView.getEnableHDRSubtitle();
                    break;
                case MENU_ID_PLAY_RATE_500:
                    // The 0.1 tolerance absorbs float error. The six rate constants are at least
                    // 0.25 apart, so at most one rate row reads checked.
                    checked = Math.abs(getPlayRate() - 0.5f) < 0.1f;
                    break;
                case MENU_ID_PLAY_RATE_750:
                    checked = Math.abs(getPlayRate() - 0.75f) < 0.1f;
                    break;
                case MENU_ID_PLAY_RATE_1000:
                    checked = Math.abs(getPlayRate() - 1.0f) < 0.1f;
                    break;
                case MENU_ID_PLAY_RATE_1250:
                    checked = Math.abs(getPlayRate() - 1.25f) < 0.1f;
                    break;
                case MENU_ID_PLAY_RATE_1500:
                    checked = Math.abs(getPlayRate() - 1.5f) < 0.1f;
                    break;
                case MENU_ID_PLAY_RATE_2000:
                    checked = Math.abs(getPlayRate() - 2.0f) < 0.1f;
                    break;
                case MENU_ID_PLAY_MODE_SINGLE:
                    checked = PlayerSetting.getPlayMode() == PlayerSetting.PLAY_MODE_SINGLE;
                    break;
                case MENU_ID_PLAY_MODE_ORDER:
                    checked = PlayerSetting.getPlayMode() == PlayerSetting.PLAY_MODE_ORDER;
                    break;
                case MENU_ID_PLAY_MODE_REPEAT_FOLDER:
                    checked = PlayerSetting.getPlayMode() == PlayerSetting.PLAY_MODE_REPEAT_FOLDER;
                    break;
                case MENU_ID_PLAY_MODE_REPEAT_SINGLES:
                    checked = PlayerSetting.getPlayMode() == PlayerSetting.PLAY_MODE_REPEAT_SINGLES;
                    break;
                case MENU_ID_AUDIO_SOUND_CHANNEL_STEREO:
                    checked = PlayerSetting.getSoundChannel() == PlayerSetting.AUDIO_SOUND_CHANNEL_STEREO;
                    break;
                case MENU_ID_AUDIO_SOUND_CHANNEL_LEFT:
                    checked = PlayerSetting.getSoundChannel() == PlayerSetting.AUDIO_SOUND_CHANNEL_LEFT;
                    break;
                case MENU_ID_AUDIO_SOUND_CHANNEL_RIGHT:
                    checked = PlayerSetting.getSoundChannel() == PlayerSetting.AUDIO_SOUND_CHANNEL_RIGHT;
                    break;
                case MENU_ID_AUDIO_SOUND_CHANNEL_5POINT1:
                    checked = PlayerSetting.getSoundChannel() == PlayerSetting.AUDIO_SOUND_CHANNEL_5POINT1;
                    break;
                case MENU_ID_AUDIO_SOUND_CHANNEL_7POINT1:
                    checked = PlayerSetting.getSoundChannel() == PlayerSetting.AUDIO_SOUND_CHANNEL_7POINT1;
                    break;
                case MENU_ID_VIDEO_DEFINITION_ITEM:
                    // Returns at once: a definition row is checked when its stored play URL equals
                    // the PlayerView's current URL, so after selectDefinition switches the URL the
                    // new row reads checked on the next bind.
                    return TextUtils.equals(playerView.getUrl(), value);
                case MENU_ID_VIDEO_DOLBYVISION_PREFER_DOLBYVISION:
                    // Stored mode 2 marks the PREFER_DOLBYVISION row, 1 the HDR row and 0 the auto
                    // row.
                    checked = PlayerSetting.getDolbyVisionMode() == 2;
                    break;
                case MENU_ID_VIDEO_DOLBYVISION_PREFER_HDR:
                    checked = PlayerSetting.getDolbyVisionMode() == 1;
                    break;
                case MENU_ID_VIDEO_DOLBYVISION_PREFER_AUTO:
                    checked = PlayerSetting.getDolbyVisionMode() == 0;
                    break;
            }
            return checked;
        }

        /**
         * Uses the per-URL rate when a view with a non-empty URL is attached, otherwise the global
         * rate. updatePlayRateSetting writes with the same rule, so reads and writes use the same
         * key.
         */
        private float getPlayRate() {
            float rate;
            if (null != playerView && !TextUtils.isEmpty(playerView.getUrl())) {
                rate = PlayerSetting.getPlayRate(playerView.getUrl());
            } else {
                rate = PlayerSetting.getPlayRate();
            }
            return rate;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<Menu> getSubMenuList() {
            return subMenuList;
        }

        public Menu getParentMenu() {
            return parentMenu;
        }

        public void setParentMenu(Menu parentMenu) {
            this.parentMenu = parentMenu;
        }

        /**
         * Makes this node the parent of every child before storing the list, so each list passed
         * in becomes this node's children; null clears them. The list is kept by reference, so
         * later additions, as done for online results, appear without another call.
         */
        public void setSubMenuList(List<Menu> subMenuList) {
            if (null != subMenuList) {
                for (Menu menu : subMenuList) {
                    menu.parentMenu = this;
                }
            }
            this.subMenuList = subMenuList;
        }

    }

    /**
     * Most actions in onMenuChecked and several checks in isChecked and isDisable consult this
     * view; removePlayerView sets it back to null.
     */
    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
    }

    public void removePlayerView() {
        playerView = null;
    }

    private PlayerView playerView;

    /**
     * The listener receives only the ids handed off by onMenuChecked (volume, movie info, sync,
     * subtitle position, size and delay), after which the menu dismisses itself.
     */
    public void setOnMenuCheckedListener(OnMenuCheckedListener onMenuCheckedListener) {
        this.onMenuCheckedListener = onMenuCheckedListener;
    }

    private OnMenuCheckedListener onMenuCheckedListener;

    public interface OnMenuCheckedListener {

        void onMenuChecked(int checkedMenuId);

    }

    /**
     * Provider of alternative definitions. support() gates the whole submenu, and each
     * DefinitionInfo supplies a label, a play URL and VIP or trial flags.
     */
    public interface MultiDefinition {

        boolean support();

        List<DefinitionInfo> getDefinition();
    }

    public void setMultiDefinition(MultiDefinition multiDefinition) {
        this.multiDefinition = multiDefinition;
    }

    /**
     * Ignores an empty URL or the same URL as last time. Otherwise it redraws all three columns so
     * that live-derived checked states update, then records the URL, which also becomes the key
     * for saved audio tracks. For example, calling update("a") twice refreshes only once.
     */
    public void update(String url) {
        if (TextUtils.isEmpty(url) || url.equals(this.url)) {
            return;
        }
        try {
            if (adapter1 != null) {
                adapter1.notifyDataSetChanged();
            }
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
            }
            if (adapter3 != null) {
                adapter3.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.url = url;
    }

    /**
     * Picks the list for the current column: menuList at index 0, else the siblings of selectMenu
     * through its parent. It finds the row with the selected flag, clears every flag, then walks
     * down or up from the next index, skipping disabled rows. For example, in [A, B(disabled), C]
     * with A flagged, moving down skips B and flags C. If nothing is found, the old row is flagged
     * again.
     */
    public void changeSelectedItem(boolean move_down) {
        List<Menu> menu = null;
        switch (selectListIndex) {
            case 0:
                menu = menuList;
                break;
            case 1:
            case 2:
                if (null != selectMenu && null != selectMenu.getParentMenu()) {
                    menu = selectMenu.getParentMenu().getSubMenuList();
                }
                break;
            default:
                break;
        }

        if (null == menu) {
            return;
        }

        // Defaults to 0 when no row is flagged; if several are flagged, the last one found wins,
        // since the loop keeps overwriting pos.
        int pos = 0;
        for (Menu m : menu) {
            if (m.selected) {
                pos = menu.indexOf(m);
            }
            m.setSelected(false);
        }

        Menu current = menu.get(pos);
        Menu target = null;
        if (move_down) {
            if (pos <= menu.size() - 1) {
                pos++;
            }
            for (; pos <= (menu.size() - 1); pos++) {
                Menu find = menu.get(pos);
                if (null == find || find.isDisable()) {
                    continue;
                }
                target = find;
                break;
            }
        } else {
            // Moving up from index 0 leaves pos at 0, so the loop checks the same row again and
            // keeps it if enabled; the highlight does not wrap around.
            if (pos > 0) {
                pos--;
            }
            for (; pos >= 0; pos--) {
                Menu find = menu.get(pos);
                if (null == find || find.isDisable()) {
                    continue;
                }
                target = find;
                break;
            }
        }

        // When no enabled row was found, the previous row keeps the flag. onMenuSelected then
        // receives null, which only restarts the dismiss timer and leaves selectMenu unchanged.
        if (null != target) {
            target.setSelected(true);
        } else {
            current.setSelected(true);
        }

        // Redraws the list for the current column and scrolls to the new row. In column 0,
        // adapter2 is refreshed too, because the child column is about to change.
        switch (selectListIndex) {
            case 0:
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                list1.scrollToPosition(menu.indexOf(target));
                break;
            case 1:
                adapter2.notifyDataSetChanged();
                list2.scrollToPosition(menu.indexOf(target));
                break;
            case 2:
                adapter3.notifyDataSetChanged();
                list3.scrollToPosition(menu.indexOf(target));
                break;
            default:
                break;
        }
        onMenuSelected(target);
    }

    /**
     * Right moves into the first enabled child of selectMenu, clearing all children's flags first
     * and adding one to selectListIndex. Left clears the focused row's flag and returns to its
     * parent, taking one off the index. The parent keeps its flag when moving right, which update
     * draws as the path color. If the index ends where it began, nothing else happens.
     */
    public void changeSelectedMenuList(boolean move_right) {
        if (null == selectMenu) {
            return;
        }

        int lastIndex = selectListIndex;
        if (move_right) {
            // A node with no children or only disabled children leaves the index unchanged, so the
            // early return below skips the animation and the selection call.
            List<Menu> all = selectMenu.getSubMenuList();
            if (null != all && all.size() > 0) {
                for (Menu menu : all) {
                    menu.setSelected(false);
                }

                for (Menu menu : all) {
                    if (null == menu || menu.isDisable()) {
                        continue;
                    }
                    selectMenu = menu;
                    selectMenu.setSelected(true);
                    selectListIndex++;
                    break;
                }
            }
        } else {
            if (selectListIndex > 0) {
                selectListIndex--;
                selectMenu.setSelected(false);
                selectMenu = selectMenu.getParentMenu();
            }
        }

        // The index is clamped to the visible columns: for example, an index of 1 while menu2 is
        // GONE falls back to 0, and 2 while menu3 is GONE falls back to 1. Only the index is
        // clamped; selectMenu keeps what the branch above set.
        if (selectListIndex < 0) {
            selectListIndex = 0;
        } else {
            if (selectListIndex > 0 && menu2.getVisibility() != View.VISIBLE) {
                selectListIndex = 0;
            } else if (selectListIndex > 1 && menu3.getVisibility() != View.VISIBLE) {
                selectListIndex = 1;
            } else if (selectListIndex > 2) {
                selectListIndex = 2;
            }

        }
        if (selectListIndex == lastIndex) {
            return;
        }

        // The newly active column scrolls to its top, matching the right move, which always
        // focuses the first enabled child.
        if (selectListIndex == 0) {
            list1.scrollToPosition(0);
        } else if (selectListIndex == 1) {
            list2.scrollToPosition(0);
        } else if (selectListIndex == 2) {
            list3.scrollToPosition(0);
        }

        // The slide, title fade and icon-only collapse of column 0 run only on moves between
        // columns 0 and 1. Entering column 2 (1 to 2) and leaving it (2 to 1) change focus without
        // animation.
        if(lastIndex!=2 || selectListIndex!=1) {
            if (selectListIndex != 2) {
                translationActionHandler.setDuration(200).onViewActionOccur(PlayerMenu.this, move_right);
                alphaActionHandler.setDuration(200).onViewActionOccur(title1, move_right);
                alphaActionHandler.setDuration(200).onViewActionOccur(title2, !move_right);
                adapter1.miniSize(move_right);
                adapter1.notifyDataSetChanged();
            }
        }
        // Selecting the new focus opens its children through updateMenu and restarts the dismiss
        // timer.
        onMenuSelected(selectMenu);
    }

    /**
     * Only posts MSG_SHOW, so the menu appears once the handler's looper processes the message,
     * not during this call.
     */
    public void show() {
        handler.sendEmptyMessage(MSG_SHOW);
    }

    /**
     * The setting is stored only if the view accepts the rate. With no view, or when setRate
     * returns false, a toast is shown and the saved rate is left unchanged.
     */
    private void setPlayRate(float playRate) {
        if (null != playerView && playerView.setRate(playRate)) {
            updatePlayRateSetting(playRate);
        } else {
            ToastUtil.show(getContext(), getContext().getString(R.string.play_rate_failed));
        }
    }

    /**
     * The rate is stored per URL when the view's URL is non-empty, else globally, matching
     * getPlayRate. The playerView must be non-null here because its URL is read directly.
     */
    private void updatePlayRateSetting(float playRate) {
        if (!TextUtils.isEmpty(playerView.getUrl())) {
            PlayerSetting.setPlayRate(playerView.getUrl(), playRate);
        } else {
            PlayerSetting.setPlayRate(playRate);
        }
    }

    /**
     * Puts the menu back to its opening state: column 0 full size, index 0, titles reset with a
     * zero-length fade, and all top-level flags cleared. It syncs the Blu-ray row with navi mode,
     * flags the first row, shows the view and selects that row, which opens its children and
     * starts the 60-second timer.
     */
    private void handleShow() {
        translationActionHandler.setDuration(200).onViewActionOccur(PlayerMenu.this, false);
        alphaActionHandler.setDuration(0).onViewActionOccur(title1, false);
        alphaActionHandler.setDuration(0).onViewActionOccur(title2, true);
        adapter1.miniSize(false);
        selectListIndex = 0;
        PlayerMenu.this.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in));
        for (Menu menu : menuList) {
            menu.setSelected(false);
        }
        Menu firstMenu = menuList.get(0);
        if (null != playerView) {
            // Keeps the Blu-ray row in step with navi mode: it is removed if the view has left
            // navi mode and added at index 0 if it has entered it. Without an attached view the
            // list is left as built.
            if (firstMenu.getId() == MENU_ID_BLURAY && !playerView.isInNaviMode()) {
                menuList.remove(0);
                firstMenu = menuList.get(0);
            }else if(firstMenu.getId() != MENU_ID_BLURAY && playerView.isInNaviMode()){
                firstMenu = new Menu(PlayerMenu.MENU_ID_BLURAY, getContext().getString(R.string.player_menu_bluray), PlayerMenu.MENU_TYPE_CHECK, 0);
                firstMenu.setIconId(R.drawable.bg_menu_decode);
                menuList.add(0, firstMenu);
            }
        }
        // The adapter is given the list after any Blu-ray change, so a row added or removed here
        // shows on this opening.
        firstMenu.setSelected(true);
        adapter1.setMenuList(menuList);
        adapter1.notifyDataSetChanged();
        setVisibility(View.VISIBLE);
        onMenuSelected(firstMenu);
    }

    /**
     * Only posts MSG_DISMISS; handleDismiss does the work when the message is processed.
     */
    public void dismiss() {
        handler.sendEmptyMessage(MSG_DISMISS);
    }

    /**
     * Removes any other queued dismiss so a pending timer cannot close the menu again later. It
     * then clears the focused row's flag and slides out. It reads selectMenu, so it relies on an
     * earlier show having selected a node.
     */
    private void handleDismiss() {
        handler.removeMessages(MSG_DISMISS);
        selectMenu.setSelected(false);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out));
        setVisibility(View.GONE);
    }

    /**
     * True only while the view is VISIBLE; handleShow sets VISIBLE and handleDismiss sets GONE,
     * and these posted messages are the only places either changes here.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Restarts the 60-second dismiss timer first, even for null, so any navigation keeps the menu
     * open. It then records the new focus and rebuilds children that depend on the media, sets the
     * tip, opens the next column through updateMenu and asks the view to show its operation bar.
     */
    private void onMenuSelected(Menu menu) {
        handler.removeMessages(MSG_DISMISS);
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 60000);

        if (null == menu) {
            return;
        }

        selectMenu = menu;

        if (selectMenu.getId() == MENU_ID_AUDIO_TRACK) {
            if (null != playerView) {
                int trackCount = playerView.getAudioTrackCount();
                if (trackCount > 0) {
                    int selected = playerView.getSelectedAudioTrack();
                    // If the player reports no track or track 0, and a saved track above 0 exists
                    // for url, the saved index is used unless the view is in navi mode. For
                    // example, with 3 tracks, player 0 and saved 2, the third row is checked.
                    if (selected <= 0 && PlayerSetting.getAudioTrack(url) > 0) {
                        if (null != playerView && !playerView.isInNaviMode()) {
                            selected = PlayerSetting.getAudioTrack(url);
                        }
                    }
                    // Language and codec arrays may be shorter than the track count or null; a
                    // track without an entry simply gets a shorter label.
                    String[] language = playerView.getAudioTrackLanguage();
                    String[] codecInfo = playerView.getAudioTrackCodecInfo();
                    List<Menu> menuList = new ArrayList<>();
                    String format;
                    Menu subMenu;
                    for (int i = 0; i < trackCount; i++) {
                        // The label is the tip string, the 1-based track number, the formatted
                        // language and the codec text, joined with spaces. A failure while
                        // formatting the language drops only that part.
                        format = getContext().getString(R.string.player_audio_track_tips) + (i + 1);
                        if (null != language && language.length > i) {
                            try {
                                format += (" " + FormatUtil.formatLanguage(language[i]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (null != codecInfo && codecInfo.length > i) {
                            format = format + " " + (TextUtil.isEmpty(codecInfo[i]) ? "" : codecInfo[i]);
                        }
                        subMenu = new Menu(MENU_ID_AUDIO_TRACK_ITEM, format, MENU_TYPE_CHECK, 2);
                        // Exactly the row whose index equals the resolved track is checked; if the
                        // index is out of range, no row is checked.
                        if (selected == i) {
                            subMenu.setChecked(true);
                        } else {
                            subMenu.setChecked(false);
                        }
                        menuList.add(subMenu);
                    }
                    selectMenu.setSubMenuList(menuList);
                }
            }
        } else if (selectMenu.getId() == MENU_ID_SUBTITLE_LOCAL) {
            if (null != playerView) {
                try {
                    // Children are cleared before rebuilding, so if scanning throws, the row is
                    // left with no children and updateMenu keeps column 3 hidden.
                    selectMenu.setSubMenuList(null);
                    String videoPath = playerView.getUrl();
                    List<Menu> menuList = new ArrayList<>();
                    Menu subMenu;
                    String format;
                    int subtitleCount = playerView.getSubtitleTrackCount();
                    String[] language = playerView.getSubtitleTrackLanguage();
                    String[] languageInfo = playerView.getSubtitleTrackLanguageInfo();
                    if (subtitleCount > 0) {
                        int selected = playerView.getSelectedSubtitleTrack();
                        // The saved subtitle index replaces the player's only when the player
                        // reports a negative index and the saved one is 0 or more, and not in navi
                        // mode.
                        if (selected < 0 && PlayerSetting.getSubtitleTrack(videoPath) >= 0) {
                            if (null != playerView && !playerView.isInNaviMode()) {
                                selected = PlayerSetting.getSubtitleTrack(videoPath);
                            }
                        }
                        for (int i = 0; i < subtitleCount; i++) {
                            format = getContext().getString(R.string.player_inner_subtitle_tips) + (i + 1);
                            if (null != language && language.length > i) {
                                try {
                                    format += (" " + FormatUtil.formatLanguage(language[i]));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (null != languageInfo && languageInfo.length > i) {
                                format = format + " " + (TextUtil.isEmpty(languageInfo[i]) ? "" : languageInfo[i]);
                            }
                            // Embedded tracks share the local item id and are marked by the value
                            // "innerSubtitle"; onMenuChecked uses that value to pick between a
                            // track index and a file path.
                            subMenu = new Menu(MENU_ID_SUBTITLE_LOCAL_ITEM, format, MENU_TYPE_CHECK, 2);
                            subMenu.setValue("innerSubtitle");
                            menuList.add(subMenu);
                            // An embedded track reads checked only while no external subtitle is
                            // showing, so an external file and an embedded track are never both
                            // marked.
                            boolean isProcessExternalSubtitle = playerView.isShowingExternalSubtitle();
                            if (selected == i && !isProcessExternalSubtitle) {
                                subMenu.setChecked(true);
                            } else {
                                subMenu.setChecked(false);
                            }
                        }
                    }
                    File[] subs = null;
                    // The directory scanned depends on routerType: the app subtitle directory for
                    // 104, 105, 106 and 108, a directory derived from the PlayerView's file folder
                    // name for 110 and 111, and otherwise the folder of the video file itself,
                    // when that file exists.
                    if (routerType == 104 || routerType == 105 || routerType == 106 || routerType == 108) {
                        File storageSubs = new File(RalrerixMediaUtil.getSubtitleDir(getContext()));
                        storageSubs.getAbsolutePath();
                        if (storageSubs.exists()) {
                            subs = storageSubs.listFiles();
                        }
                    } else if (routerType == 110 || routerType == 111) {
                        File mediaSubs = new File(RalrerixMediaUtil.getSubtitleDir(getContext(), playerView.getFileDirName()));
                        mediaSubs.getAbsolutePath();
                        if (mediaSubs.exists()) {
                            subs = mediaSubs.listFiles();
                        }
                    } else {
                        File file = new File(videoPath);
                        file.getAbsolutePath();
                        if (file.exists()) {
                            if (null != file.getParentFile()) {
                                subs = file.getParentFile().listFiles();
                            }
                        }
                    }

                    List<Menu> subMenuList = new ArrayList<>();
                    if (null != subs && subs.length > 0) {

                        for (File sub : subs) {
                            String subPath = sub.getAbsolutePath();
                            // Only files that RalrerixMediaUtil.isSubtitle accepts become rows. A
                            // row reads checked when its path equals the subtitle file saved under
                            // the view's save-state key and an external subtitle is showing.
                            if (RalrerixMediaUtil.isSubtitle(subPath, true)) {
                                subMenu = new Menu(MENU_ID_SUBTITLE_LOCAL_ITEM, sub.getName(), MENU_TYPE_CHECK, 2);
                                subMenu.setValue(sub.getAbsolutePath());
                                if (null != playerView && !TextUtils.isEmpty(PlayerSetting.getSubtitleFile(playerView.getSaveStateKey())) && TextUtils.equals(PlayerSetting.getSubtitleFile(playerView.getSaveStateKey()), subPath) && playerView.isShowingExternalSubtitle()) {
                                    subMenu.setChecked(true);
                                } else {
                                    subMenu.setChecked(false);
                                }
                                subMenuList.add(subMenu);
                            }
                        }

                        if (!subMenuList.isEmpty()) {
                            // File rows are sorted so that runs of digits compare by number. For
                            // example "ep2.srt" comes before "ep10.srt", where plain character
                            // order would put "ep10" first. If the comparison throws, the pair
                            // counts as equal.
                            Collections.sort(subMenuList, new Comparator<Menu>() {
                                @Override
                                public int compare(Menu o1, Menu o2) {
                                    try {
                                        return naturalCompare(o1.name, o2.name);
                                    } catch (Exception e) {
                                        return 0;
                                    }

                                }

                                // Walks both names at once. When both current chars are digits, it
                                // takes the whole digit run of each and compares them as
                                // BigInteger, so runs of any length cannot overflow. Example:
                                // "a10" against "a9": 'a' matches, then 10 > 9, so the result is
                                // positive and "a9" sorts first. Equal runs such as "01" and "1"
                                // continue scanning after the run.
                                private int naturalCompare(String a, String b) {
                                    int i = 0, j = 0, aLen = a.length(), bLen = b.length();
                                    while (i < aLen && j < bLen) {
                                        char ca = a.charAt(i);
                                        char cb = b.charAt(j);
                                        // The number branch runs only when both strings have a
                                        // digit at the same step; a digit against a letter falls
                                        // to plain char comparison.
                                        if (Character.isDigit(ca) && Character.isDigit(cb)) {
                                            int aStart = i, bStart = j;
                                            while (i < aLen && Character.isDigit(a.charAt(i))) {
                                                i++;
                                            }
                                            while (j < bLen && Character.isDigit(b.charAt(j))) {
                                                j++;
                                            }
                                            int numCompare = new BigInteger(a.substring(aStart, i)).compareTo(new BigInteger(b.substring(bStart, j)));
                                            if (numCompare != 0) {
                                                return numCompare;
                                            }
                                        } else if (ca != cb) {
                                            // The first differing non-numeric char decides by its
                                            // char code, so upper-case letters sort before
                                            // lower-case ones.
                                            return Character.compare(ca, cb);
                                        } else {
                                            i++;
                                            j++;
                                        }
                                    }
                                    // If one string runs out first, total length decides, so "ep1"
                                    // sorts before "ep1.srt". Two names equal apart from leading
                                    // zeros, such as "1" and "01", are ordered by length too.
                                    return Integer.compare(aLen, bLen);
                                }
                            });
                        }

                    }
                    if (!subMenuList.isEmpty()) {
                        // Embedded tracks come first and sorted files after them. That order lets
                        // onMenuChecked use an embedded row's position in this list as its track
                        // index.
                        menuList.addAll(subMenuList);
                    }
                    // An empty result leaves the children null, so updateMenu hides column 3 for a
                    // video with no subtitles.
                    if (menuList.size() > 0) {
                        selectMenu.setSubMenuList(menuList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                }
            }
        } else if (selectMenu.getId() == MENU_ID_SUBTITLE_ONLINE && null != playerView) {
            // The online row's children are reset to a single enable switch on each focus. When
            // online subtitles are enabled, a search by file name is posted, and its results are
            // later appended to this same list.
            selectMenu.setSubMenuList(null);
            String videoPath = playerView.getUrl();
            List<Menu> menuList = new ArrayList<>();
            menuList.add(new Menu(MENU_ID_SUBTITLE_ONLINE_ENABLE, getContext().getString(R.string.player_menu_subtitles_enable), MENU_TYPE_SWITCH, 2));
            selectMenu.setSubMenuList(menuList);
            if (PlayerSetting.isOnlineSubtitleEnable()) {
                // The request runs on the io scheduler and its results arrive on the Android main
                // thread. No Disposable is kept, and onError and onComplete do nothing, so a
                // failed search leaves only the switch row.
                new XRequestCreator().createRequest(WebApiConstants.formatHttpWebApi("/v1/asset/searchsubtitle")).post().addParameter("filename", playerView.getFileName()).observable(OnlineSubtitle.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OnlineSubtitle>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OnlineSubtitle onlineSubtitle) {
                        // Results are used only when focus is still on the online row, since the
                        // user may have moved on during the request, and only when the response
                        // has code 0 with data present.
                        if (null != selectMenu && selectMenu.getId() == MENU_ID_SUBTITLE_ONLINE && null != onlineSubtitle && onlineSubtitle.code == 0) {
                            if (null != onlineSubtitle.data) {
                                List<OnlineSubtitle.Data.Subtitle> subtitleList = onlineSubtitle.data.list;
                                if (null != subtitleList && subtitleList.size() > 0) {
                                    for (OnlineSubtitle.Data.Subtitle subtitle : subtitleList) {
                                        Menu menu = new Menu(MENU_ID_SUBTITLE_ONLINE_ITEM, getContext().getString(R.string.player_subtitles_tips) + subtitle.name, MENU_TYPE_CHECK, 2);
                                        menu.setValue(subtitle.path);
                                        // Items are appended straight to the existing child list,
                                        // which bypasses setSubMenuList, so the parent link is set
                                        // by hand to keep left moves and sibling lookups working.
                                        if (null != selectMenu.getSubMenuList()) {
                                            menu.setParentMenu(selectMenu);
                                            selectMenu.getSubMenuList().add(menu);
                                        }

                                        // An online item reads checked when the subtitle file
                                        // saved under the video URL equals its remote path and an
                                        // external subtitle is showing.
                                        if (!TextUtils.isEmpty(PlayerSetting.getSubtitleFile(videoPath)) && PlayerSetting.getSubtitleFile(videoPath).equals(subtitle.path) && null != playerView && playerView.isShowingExternalSubtitle()) {
                                            menu.setChecked(true);
                                        } else {
                                            menu.setChecked(false);
                                        }

                                    }
                                    // Column 3 is redrawn once, after all results have been added,
                                    // rather than once per item.
                                    updateMenu(selectMenu);
                                }
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }

        // The tip area shows only for the listed ids, each with its own fixed string; focus on any
        // other node hides it.
        switch (selectMenu.getId()) {
            case MENU_ID_VIDEO_FILTER:
                tipContainer.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.player_menu_tip_video_filter);
                break;
            case MENU_ID_VIDEO_MODE:
                tipContainer.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.player_menu_tip_video_only_soft_decode);

                break;
            case MENU_ID_VIDEO_DOLBYVISION_PREFER_DOLBYVISION:
                tipContainer.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.player_menu_tip_hdr102dv);
                break;
            case MENU_ID_AUDIO_ADVANCE:
                tipContainer.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.player_menu_tip_audio_only_5_1_7_1_channel);
                break;
            case MENU_ID_SUBTITLE_MEDIA_PLAYER_OPTIMIZATION_ENABLE:
                tipContainer.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.player_menu_tip_media_player_subtitle_opt);
                break;
            case MENU_ID_SUBTITLE_HDR:
                tipContainer.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.player_menu_tip_hdr_subtitle);
                break;

            default:
                tipContainer.setVisibility(View.GONE);
                break;
        }

        // Runs after the dynamic rebuild above, so the next column shows the fresh track or
        // subtitle list rather than the previous one.
        updateMenu(selectMenu);

        // Each selection also shows the PlayerView's operation bar; the Blu-ray action in
        // onMenuChecked hides it again.
        if (playerView != null) {
            playerView.showOperationBar(true);
        }
    }

    /**
     * Opens the column below the given node based on its level. A level 0 LIST node with children
     * fills and shows column 2 and always hides column 3. A level 1 node does the same for column
     * 3. Level 2 only redraws. Children's selected flags are cleared before the list is handed
     * over, so no stale path highlight remains.
     */
    public void updateMenu(Menu menu) {
        switch (menu.getLevel()) {
            case 0:
                menu3.setVisibility(View.GONE);
                // A LIST node without children, such as the track row when the player reports no
                // tracks, hides the next column, and changeSelectedMenuList then cannot move
                // right.
                if (menu.type == MENU_TYPE_LIST && null != menu.getSubMenuList()) {
                    menu2.setVisibility(View.VISIBLE);
                    title2.setText(menu.getName());
                    List<Menu> subMenuList = menu.getSubMenuList();
                    for (Menu subMenu : subMenuList) {
                        subMenu.setSelected(false);
                    }
                    adapter2.setMenuList(subMenuList);
                    adapter2.notifyDataSetChanged();
                } else {
                    menu2.setVisibility(View.GONE);
                }
                adapter1.notifyDataSetChanged();
                break;
            // The column of the node itself is redrawn as well, so its own row picks up the focus
            // style.
            case 1:
                if (menu.type == MENU_TYPE_LIST && null != menu.getSubMenuList()) {
                    menu3.setVisibility(View.VISIBLE);
                    List<Menu> subMenuList = menu.getSubMenuList();
                    for (Menu subMenu : subMenuList) {
                        subMenu.setSelected(false);
                    }
                    adapter3.setMenuList(subMenuList);
                    adapter3.notifyDataSetChanged();
                } else {
                    menu3.setVisibility(View.GONE);
                }
                adapter2.notifyDataSetChanged();
                break;
            // Level 2 nodes have nothing to open; both visible lists are redrawn so check marks
            // that changed show.
            case 2:
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Applies the focused node's action, then redraws the current column so live-derived checks
     * update. It restarts the 60-second dismiss timer first, like onMenuSelected. Ids not listed
     * change nothing but still redraw.
     */
    public void onMenuChecked() {
        handler.removeMessages(MSG_DISMISS);
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 60000);

        switch (selectMenu.getId()) {
            // Each decode mode change follows the same steps: store the mode, post the settings
            // event, reset the saved rate to 1.0, save the current position and duration as a
            // breakpoint under the save-state key, then replay. Replay can then resume from that
            // point.
            case MENU_ID_DECODE_MODE_RALRERIX_HARDWARE:
                PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_RALRERIX_HARDWARE);
                UpdateSettingEvent.postSetting();
                updatePlayRateSetting(1.0f);
                if (null != playerView) {
                    long lastTime = playerView.getCurrentPosition();
                    long duration = playerView.getVideoDuration();
                    PlayerSetting.addBreakPoint(playerView.getSaveStateKey(), lastTime, duration, getContext(), false);
                    playerView.replay();
                }
                break;
            case MENU_ID_DECODE_MODE_RALRERIX_SOFTWARE:
                PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_RALRERIX_SOFTWARE);
                UpdateSettingEvent.postSetting();
                updatePlayRateSetting(1.0f);
                if (null != playerView) {
                    long lastTime = playerView.getCurrentPosition();
                    long duration = playerView.getVideoDuration();
                    PlayerSetting.addBreakPoint(playerView.getSaveStateKey(), lastTime, duration, getContext(), false);
                    playerView.replay();
                }
                break;
            case MENU_ID_DECODE_MODE_MEDIAPLAYER:
                PlayerSetting.setDecodeMode(PlayerSetting.DECODE_MODE_MEDIAPLAYER);
                UpdateSettingEvent.postSetting();
                updatePlayRateSetting(1.0f);
                if (null != playerView) {
                    long lastTime = playerView.getCurrentPosition();
                    long duration = playerView.getVideoDuration();
                    PlayerSetting.addBreakPoint(playerView.getSaveStateKey(), lastTime, duration, getContext(), false);
                    playerView.replay();
                }
                break;
            case MENU_ID_AUDIO_TRACK_ITEM: {
                // The track index is the row's position among its siblings, which onMenuSelected
                // built in track order. On success only this row is checked and the index is saved
                // under url; on failure the old checks stay and a toast is shown.
                List<Menu> subMenuList = selectMenu.getParentMenu().getSubMenuList();
                int index = subMenuList.indexOf(selectMenu);
                if (null != playerView) {
                    if (playerView.setAudioTrack(index)) {
                        for (Menu subMenu : subMenuList) {
                            subMenu.setChecked(false);
                        }
                        selectMenu.setChecked(true);
                        PlayerSetting.setAudioTrack(url, index);
                    } else {
                        ToastUtil.show(getContext(), getContext().getString(R.string.play_audio_track_failed));
                    }
                }

                break;
            }
            // Each channel choice is applied to the view when one is attached and stored
            // regardless, so it is kept even with no view.
            case MENU_ID_AUDIO_SOUND_CHANNEL_7POINT1:
                if (null != playerView) {
                    playerView.setSoundChannel(IPlayer.SoundChannel.SEVEN_POINT_1);
                }
                PlayerSetting.setSoundChannel(PlayerSetting.AUDIO_SOUND_CHANNEL_7POINT1);
                break;
            case MENU_ID_AUDIO_SOUND_CHANNEL_RIGHT:
                if (null != playerView) {
                    playerView.setSoundChannel(IPlayer.SoundChannel.RIGHT);
                }
                PlayerSetting.setSoundChannel(PlayerSetting.AUDIO_SOUND_CHANNEL_RIGHT);
                break;
            case MENU_ID_AUDIO_SOUND_CHANNEL_LEFT:
                if (null != playerView) {
                    playerView.setSoundChannel(IPlayer.SoundChannel.LEFT);
                }
                PlayerSetting.setSoundChannel(PlayerSetting.AUDIO_SOUND_CHANNEL_LEFT);
                break;
            case MENU_ID_AUDIO_SOUND_CHANNEL_STEREO:
                if (null != playerView) {
                    playerView.setSoundChannel(IPlayer.SoundChannel.STEREO);
                }
                PlayerSetting.setSoundChannel(PlayerSetting.AUDIO_SOUND_CHANNEL_STEREO);
                break;
            case MENU_ID_AUDIO_SOUND_CHANNEL_5POINT1:
                if (null != playerView) {
                    playerView.setSoundChannel(IPlayer.SoundChannel.FIVE_POINT_1);
                }
                PlayerSetting.setSoundChannel(PlayerSetting.AUDIO_SOUND_CHANNEL_5POINT1);
                break;
            // Volume records the change and then continues into the cases below with no break, so
            // it also reaches the listener and dismiss.
            case MENU_ID_AUDIO_VOLUME:
                AlpsHelper.recordChangeVolume();
            case MENU_ID_MOVIE_INFO:
            case MENU_ID_AUDIO_SYNC:
            case MENU_ID_SUBTITLE_POSITION:
            case MENU_ID_SUBTITLE_SIZE:
            case MENU_ID_SUBTITLE_DELAY:
                // These ids are handled outside the menu: the listener gets the id, and the menu
                // closes so the receiver's own UI can take over.
                if (null != onMenuCheckedListener) {
                    onMenuCheckedListener.onMenuChecked(selectMenu.getId());
                }
                dismiss();
                break;
            // Display choices are applied to the view when attached and always stored; isChecked
            // reads the stored value back, except while the view reports a large screen.
            case MENU_ID_VIDEO_DISPLAY_ORIGINAL:
                if (null != playerView) {
                    playerView.changeViewSize(PlayerSetting.VIDEO_DISPLAY_ORIGINAL);
                }
                PlayerSetting.setVideoDisplay(PlayerSetting.VIDEO_DISPLAY_ORIGINAL);
                break;
            case MENU_ID_VIDEO_DISPLAY_FULL:
                if (null != playerView) {
                    playerView.changeViewSize(PlayerSetting.VIDEO_DISPLAY_FULL);
                }
                PlayerSetting.setVideoDisplay(PlayerSetting.VIDEO_DISPLAY_FULL);
                break;
            case MENU_ID_VIDEO_DISPLAY_4_3:
                if (null != playerView) {
                    playerView.changeViewSize(PlayerSetting.VIDEO_DISPLAY_4_3);
                }
                PlayerSetting.setVideoDisplay(PlayerSetting.VIDEO_DISPLAY_4_3);
                break;
            case MENU_ID_VIDEO_DISPLAY_16_9:
                if (null != playerView) {
                    playerView.changeViewSize(PlayerSetting.VIDEO_DISPLAY_16_9);
                }
                PlayerSetting.setVideoDisplay(PlayerSetting.VIDEO_DISPLAY_16_9);
                break;
            case MENU_ID_VIDEO_DISPLAY_CENTER_CROP:
                if (null != playerView) {
                    playerView.changeViewSize(PlayerSetting.VIDEO_DISPLAY_CENTER_CROP);
                }
                PlayerSetting.setVideoDisplay(PlayerSetting.VIDEO_DISPLAY_CENTER_CROP);
                break;
            // Each filter choice passes a fixed filter string to the view and stores its
            // PlayerSetting constant; isChecked reads the constant, not the string.
            case MENU_ID_VIDEO_FILTER_CLOSE:
                if (null != playerView) {
                    playerView.closeVideoFilter();
                }
                PlayerSetting.setVideoFilter(PlayerSetting.VIDEO_FILTER_CLOSE);
                break;
            case MENU_ID_VIDEO_FILTER_BRIGHT:
                if (null != playerView) {
                    playerView.setVideoFilter("eq=contrast=1.2:brightness=0.2:saturation=1");
                }
                PlayerSetting.setVideoFilter(PlayerSetting.VIDEO_FILTER_BRIGHT);
                break;
            case MENU_ID_VIDEO_FILTER_DARK:
                if (null != playerView) {
                    playerView.setVideoFilter("eq=contrast=1.1:brightness=-0.1:saturation=1");//对比度、亮度、饱和度
                }
                PlayerSetting.setVideoFilter(PlayerSetting.VIDEO_FILTER_DARK);
                break;
            case MENU_ID_VIDEO_FILTER_COLORFUL:
                if (null != playerView) {
                    playerView.setVideoFilter("eq=contrast=1:brightness=0:saturation=1.5");
                }
                PlayerSetting.setVideoFilter(PlayerSetting.VIDEO_FILTER_COLORFUL);
                break;
            case MENU_ID_VIDEO_FILTER_DISCOLOR:
                if (null != playerView) {
                    playerView.setVideoFilter("eq=contrast=1:brightness=0:saturation=0");
                }
                PlayerSetting.setVideoFilter(PlayerSetting.VIDEO_FILTER_DISCOLOR);
                break;
            case MENU_ID_VIDEO_FILTER_FLIP_VERTICAL:
                if (null != playerView) {
                    playerView.setVideoFilter("vflip");
                }
                PlayerSetting.setVideoFilter(PlayerSetting.VIDEO_FILTER_FLIP_VERTICAL);
                break;
            case MENU_ID_VIDEO_FILTER_FLIP_HORIZONTAL:
                if (null != playerView) {
                    playerView.setVideoFilter("hflip");
                }
                PlayerSetting.setVideoFilter(PlayerSetting.VIDEO_FILTER_FLIP_HORIZONTAL);
                break;
            case MENU_ID_VIDEO_FILTER_3D_UP_DOWN:
                if (null != playerView) {
                    playerView.setVideoFilter("stereo3d=ab2l:irl");
                }
                PlayerSetting.setVideoFilter(PlayerSetting.VIDEO_FILTER_3D_UP_DOWN);
                break;
            case MENU_ID_VIDEO_FILTER_3D_LEFT_RIGHT:
                if (null != playerView) {
                    playerView.setVideoFilter("stereo3d=sbs2l:irl");
                }
                PlayerSetting.setVideoFilter(PlayerSetting.VIDEO_FILTER_3D_LEFT_RIGHT);
                break;
            case MENU_ID_AUDIO_ADVANCE_CLOSE:
                if (null != playerView) {
                    playerView.closeAudioFilter();
                }
                PlayerSetting.setAudioFilter(PlayerSetting.AUDIO_FILTER_CLOSE);
                break;
            case MENU_ID_AUDIO_ADVANCE_FIVE:
                if (null != playerView) {
                    playerView.setAudioFilter("volume=5");
                }
                PlayerSetting.setAudioFilter(PlayerSetting.AUDIO_FILTER_VOLUME_FIVE);
                break;
            case MENU_ID_AUDIO_ADVANCE_TEN:
                if (null != playerView) {
                    playerView.setAudioFilter("volume=10");
                }
                PlayerSetting.setAudioFilter(PlayerSetting.AUDIO_FILTER_VOLUME_TEN);
                break;
            case MENU_ID_AUDIO_ADVANCE_FIFTEEN:
                if (null != playerView) {
                    playerView.setAudioFilter("volume=15");
                }
                PlayerSetting.setAudioFilter(PlayerSetting.AUDIO_FILTER_VOLUME_FIFTEEN);
                break;
            case MENU_ID_AUDIO_ADVANCE_TWENTY:
                if (null != playerView) {
                    playerView.setAudioFilter("volume=20");
                }
                PlayerSetting.setAudioFilter(PlayerSetting.AUDIO_FILTER_VOLUME_TWENTY);
                break;
            // Flips the stored flag and then reads it back, so the branch follows the new value:
            // enabling shows subtitles and disabling unloads them.
            case MENU_ID_SUBTITLE_ENABLE:
                PlayerSetting.setSubtitleEnable(!PlayerSetting.isSubtitleEnable());
                if (PlayerSetting.isSubtitleEnable()) {
                    if (null != playerView) {
                        playerView.showSubtitle();
                    }
                } else {
                    if (null != playerView) {
                        playerView.unloadSubtitle();
                    }
                }
                break;
            // Subtitle colors come from color resources; the default choice applies the
            // transparent color resource.
            case MENU_ID_SUBTITLE_COLOR_WHITE:
                if (null != playerView) {
                    playerView.setSubtitleColor(getResources().getColor(R.color.white));
                }
                PlayerSetting.setSubtitleColor(PlayerSetting.SUBTITLE_COLOR_WHITE);
                break;
            case MENU_ID_SUBTITLE_COLOR_GRAY:
                if (null != playerView) {
                    playerView.setSubtitleColor(getResources().getColor(R.color.gray));
                }
                PlayerSetting.setSubtitleColor(PlayerSetting.SUBTITLE_COLOR_GRAY);
                break;
            case MENU_ID_SUBTITLE_COLOR_RED:
                if (null != playerView) {
                    playerView.setSubtitleColor(getResources().getColor(R.color.red));
                }
                PlayerSetting.setSubtitleColor(PlayerSetting.SUBTITLE_COLOR_RED);
                break;
            case MENU_ID_SUBTITLE_COLOR_YELLOW:
                if (null != playerView) {
                    playerView.setSubtitleColor(getResources().getColor(R.color.yellow));
                }
                PlayerSetting.setSubtitleColor(PlayerSetting.SUBTITLE_COLOR_YELLOW);
                break;
            case MENU_ID_SUBTITLE_COLOR_GREEN:
                if (null != playerView) {
                    playerView.setSubtitleColor(getResources().getColor(R.color.green));
                }
                PlayerSetting.setSubtitleColor(PlayerSetting.SUBTITLE_COLOR_GREEN);
                break;
            case MENU_ID_SUBTITLE_COLOR_BLUE:
                if (null != playerView) {
                    playerView.setSubtitleColor(getResources().getColor(R.color.blue));
                }
                PlayerSetting.setSubtitleColor(PlayerSetting.SUBTITLE_COLOR_BLUE);
                break;
            case MENU_ID_SUBTITLE_COLOR_PURPLE:
                if (null != playerView) {
                    playerView.setSubtitleColor(getResources().getColor(R.color.purple));
                }
                PlayerSetting.setSubtitleColor(PlayerSetting.SUBTITLE_COLOR_PURPLE);
                break;
            case MENU_ID_SUBTITLE_COLOR_DEFAULT:
                if (null != playerView) {
                    playerView.setSubtitleColor(getResources().getColor(R.color.transparent));
                }
                PlayerSetting.setSubtitleColor(PlayerSetting.SUBTITLE_COLOR_DEFAULT);
                break;
            case MENU_ID_SUBTITLE_LOCAL_ITEM:
            case MENU_ID_SUBTITLE_ONLINE_ITEM:
                if (null != playerView) {
                    List<Menu> subMenuLists = selectMenu.getParentMenu().getSubMenuList();
                    String value = selectMenu.getValue();
                    // An embedded row passes its position among its siblings as the track index,
                    // which matches the track number because embedded rows are listed first. Any
                    // other row passes its value, a file path or remote path, to showSubtitle.
                    if (!TextUtils.isEmpty(value) && "innerSubtitle".equals(value)) {
                        if (null != selectMenu.getParentMenu()) {
                            if (null != subMenuLists) {
                                int index = subMenuLists.indexOf(selectMenu);
                                playerView.showSubtitle(index);
                            }
                        }
                    } else {
                        playerView.showSubtitle(value);
                    }

                    // Only the clicked row remains checked among its siblings; this needs a parent
                    // link, which both setSubMenuList and the online append provide.
                    for (Menu subMenu : subMenuLists) {
                        subMenu.setChecked(false);
                    }
                    selectMenu.setChecked(true);
                }

                break;
            // Flips and stores the online setting, then moves left and right again. The left move
            // selects the online row, which rebuilds its children, and the right move returns
            // focus to its first enabled child, the switch.
            case MENU_ID_SUBTITLE_ONLINE_ENABLE:
                PlayerSetting.setOnlineSubtitleEnable(!PlayerSetting.isOnlineSubtitleEnable());
                UpdateSettingEvent.postSetting();
                changeSelectedMenuList(false);
                changeSelectedMenuList(true);
                if (!PlayerSetting.isOnlineSubtitleEnable()) {
                    if (null != playerView) {
                        playerView.unloadSubtitle();
                    }
                }

                break;
            // Delegates the toggle to the view; the switch state shown comes from
            // getEnableMediaPlayerSubtitleOpt.
            case MENU_ID_SUBTITLE_MEDIA_PLAYER_OPTIMIZATION_ENABLE:
                if (null != playerView) {
                    playerView.mediaPlayerSubtitleOptimization();
                }
                break;
            // Hands the row's play URL to the view; that row reads checked once the view's URL
            // matches it.
            case MENU_ID_VIDEO_DEFINITION_ITEM:
                if (null != playerView) {
                    playerView.selectDefinition(selectMenu.value);
                }
                break;
            // Buffer size is stored and applied only when a view is attached; without one the
            // choice is ignored.
            case MENU_ID_VIDEO_BUFFER_25MB:
                if (null != playerView) {
                    PlayerSetting.setVideoBufferSize(PlayerSetting.VIDEO_BUFFER_25MB);
                    playerView.setBufferSizeInByte(PlayerSetting.VIDEO_BUFFER_25MB);
                }
                break;
            case MENU_ID_VIDEO_BUFFER_50MB:
                if (null != playerView) {
                    PlayerSetting.setVideoBufferSize(PlayerSetting.VIDEO_BUFFER_50MB);
                    playerView.setBufferSizeInByte(PlayerSetting.VIDEO_BUFFER_50MB);
                }
                break;
            case MENU_ID_VIDEO_BUFFER_128MB:
                if (null != playerView) {
                    PlayerSetting.setVideoBufferSize(PlayerSetting.VIDEO_BUFFER_128MB);
                    playerView.setBufferSizeInByte(PlayerSetting.VIDEO_BUFFER_128MB);
                }
                break;
            case MENU_ID_VIDEO_BUFFER_256MB:
                if (null != playerView) {
                    PlayerSetting.setVideoBufferSize(PlayerSetting.VIDEO_BUFFER_256MB);
                    playerView.setBufferSizeInByte(PlayerSetting.VIDEO_BUFFER_256MB);
                }
                break;
            // Rates go through setPlayRate, which stores the value only when the view accepts it.
            case MENU_ID_PLAY_RATE_500:
                setPlayRate(0.5f);
                break;
            case MENU_ID_PLAY_RATE_750:
                setPlayRate(0.75f);
                break;
            case MENU_ID_PLAY_RATE_1000:
                setPlayRate(1.0f);
                break;
            case MENU_ID_PLAY_RATE_1250:
                setPlayRate(1.25f);
                break;
            case MENU_ID_PLAY_RATE_1500:
                setPlayRate(1.5f);
                break;
            case MENU_ID_PLAY_RATE_2000:
                setPlayRate(2.0f);
                break;
            // Play mode is stored and the settings event posted; nothing is sent to the view
            // directly.
            case MENU_ID_PLAY_MODE_SINGLE:
                PlayerSetting.setPlayMode(PlayerSetting.PLAY_MODE_SINGLE);
                UpdateSettingEvent.postSetting();
                break;
            case MENU_ID_PLAY_MODE_ORDER:
                PlayerSetting.setPlayMode(PlayerSetting.PLAY_MODE_ORDER);
                UpdateSettingEvent.postSetting();
                break;
            case MENU_ID_PLAY_MODE_REPEAT_FOLDER:
                PlayerSetting.setPlayMode(PlayerSetting.PLAY_MODE_REPEAT_FOLDER);
                UpdateSettingEvent.postSetting();
                break;
            case MENU_ID_PLAY_MODE_REPEAT_SINGLES:
                PlayerSetting.setPlayMode(PlayerSetting.PLAY_MODE_REPEAT_SINGLES);
                UpdateSettingEvent.postSetting();
                break;
            // Each mode choice stores its value (2, 1 or 0) and replays the current media when a
            // view is attached.
            case MENU_ID_VIDEO_DOLBYVISION_PREFER_DOLBYVISION:
                PlayerSetting.setDolbyVisionMode(2);
                if (null != playerView) {
                    playerView.replay();
                }

                break;
            case MENU_ID_VIDEO_DOLBYVISION_PREFER_HDR:
                PlayerSetting.setDolbyVisionMode(1);
                if (null != playerView) {
                    playerView.replay();
                }
                break;
            case MENU_ID_VIDEO_DOLBYVISION_PREFER_AUTO:
                PlayerSetting.setDolbyVisionMode(0);
                if (null != playerView) {
                    playerView.replay();
                }

                break;
            case MENU_ID_SUBTITLE_HDR:
                // Ignores clicks while the flag is down. The posted runnable raises it again after
                // 1500 ms, so at most one switch happens in each window.
                if(!canClick) return;
                canClick =false;
                handler.postDelayed(() -> canClick =true,1500);
                if(null!=playerView) playerView.switchHDRSubtitle();
                break;
            // Audio decode changes follow the same steps as video decode changes: store, post,
            // reset the rate to 1.0, save a breakpoint, replay.
            case MENU_ID_AUDIO_DECODE_HARDWARE:
                PlayerSetting.setAudioDecodeMode(PlayerSetting.AUDIO_DECODE_MODE_RALRERIX_HARDWARE);
                UpdateSettingEvent.postSetting();
                updatePlayRateSetting(1.0f);
                if (null != playerView) {
                    long lastTime = playerView.getCurrentPosition();
                    long duration = playerView.getVideoDuration();
                    PlayerSetting.addBreakPoint(playerView.getSaveStateKey(), lastTime, duration, getContext(), false);
                    playerView.replay();
                }
                break;
            case MENU_ID_AUDIO_DECODE_SOFTWARE:
                PlayerSetting.setAudioDecodeMode(PlayerSetting.AUDIO_DECODE_MODE_RALRERIX_SOFTWARE);
                UpdateSettingEvent.postSetting();
                updatePlayRateSetting(1.0f);
                if (null != playerView) {
                    long lastTime = playerView.getCurrentPosition();
                    long duration = playerView.getVideoDuration();
                    PlayerSetting.addBreakPoint(playerView.getSaveStateKey(), lastTime, duration, getContext(), false);
                    playerView.replay();
                }
                break;
            // Passthrough stores 1 for IEC61937 and 0 for raw, and tells the view, only when a
            // view is attached.
            case MENU_ID_AUDIO_PASSTHROUGH_IEC61937:
                if (null != playerView) {
                    PlayerSetting.setPassThrough(1);
                    playerView.setPassThrough(true);
                }
                break;
            case MENU_ID_AUDIO_PASSTHROUGH_RAW:
                if (null != playerView) {
                    PlayerSetting.setPassThrough(0);
                    playerView.setPassThrough(false);
                }
                break;
            case MENU_ID_BLURAY:
                if(null!=playerView){
                    // Sends a KEYCODE_MENU key-down event to the view's Blu-ray handling, hides
                    // the operation bar that onMenuSelected showed, then closes the menu.
                    playerView.dispatchBlurayKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_MENU),true);
                    playerView.showOperationBar(false);
                }
                dismiss();
                break;
        }
        // Redraws only the column that currently has focus.
        switch (selectListIndex) {
            case 0:
                adapter1.notifyDataSetChanged();
                break;
            case 1:
                adapter2.notifyDataSetChanged();
                break;
            case 2:
                adapter3.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Removes every queued message and posted runnable, including a pending auto-dismiss and the
     * canClick reset, so nothing runs against this view after it is discarded.
     */
    public void release() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
