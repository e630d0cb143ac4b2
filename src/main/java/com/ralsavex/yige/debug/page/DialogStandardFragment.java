/*
 * Builds a screen of buttons where a tap opens one styled dialog or top notification. onCreateView
 * inflates the layout and keeps it in rootView. initView then registers this fragment as the click
 * listener for seventeen views, and onClick switches on the tapped view's id. Fifteen ids build a
 * dialog through one DialogManager chain: type name, content from a DialogBuilder, behaviour from
 * a DialogConfig, a DialogCallback, then show on the fragment manager. Their callbacks switch on
 * DialogResult.getPosition() to pick a short toast, and the last two ids show a top notification
 * through TopNotifyHelper instead.
 */
package com.ralsavex.yige.debug.page;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.page.JumpingEntrancePublicActivity;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.module.ImageDialog;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.topnotification.TopNotifyHelper;
import com.ralsavex.uilib.topnotification.TopNotifyInfoVo;
import com.ralsavex.uilib.topnotification.TopNotifyMsgVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.util.AppContextUtil;

/**
 * 弹窗规范样例
 */
public class DialogStandardFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout, assigned in onCreateView just before initView runs. initView
     * finds every clickable child through it, so it must be set first or those lookups throw a
     * NullPointerException.
     */
    private View rootView;

    /**
     * Inflates the layout, stores the root, wires the click listeners and hands the root back to
     * the fragment framework, which attaches it itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The false argument keeps the tree unattached, because the framework adds the returned
        // view to the container; passing the container still lets its layout parameters apply to
        // the root.
        rootView = inflater.inflate(R.layout.dp, container, false);
        // Must come after the assignment above, since initView reads rootView.
        initView();
        return rootView;
    }

    /**
     * Registers this fragment as the one click listener for all seventeen views, so every tap
     * lands in onClick, which tells them apart by view id. A new button needs both a line here and
     * a case in onClick. An id with a case but no line here never fires. An id registered here
     * without a case reaches the default branch and does nothing. findViewById returns null for an
     * id not in the inflated layout, and the chained call would then throw.
     */
    private void initView() {
        rootView.findViewById(R.id.bx).setOnClickListener(this);
        rootView.findViewById(R.id.by).setOnClickListener(this);
        rootView.findViewById(R.id.bz).setOnClickListener(this);
        rootView.findViewById(R.id.c0).setOnClickListener(this);
        rootView.findViewById(R.id.c1).setOnClickListener(this);
        rootView.findViewById(R.id.c2).setOnClickListener(this);
        rootView.findViewById(R.id.c3).setOnClickListener(this);
        rootView.findViewById(R.id.c4).setOnClickListener(this);
        rootView.findViewById(R.id.c5).setOnClickListener(this);
        rootView.findViewById(R.id.c6).setOnClickListener(this);
        rootView.findViewById(R.id.c7).setOnClickListener(this);
        rootView.findViewById(R.id.c8).setOnClickListener(this);
        rootView.findViewById(R.id.c9).setOnClickListener(this);
        rootView.findViewById(R.id.c_).setOnClickListener(this);
        rootView.findViewById(R.id.ca).setOnClickListener(this);
        rootView.findViewById(R.id.cb).setOnClickListener(this);
        rootView.findViewById(R.id.cc).setOnClickListener(this);
    }

    /**
     * Static entry point that opens this fragment from any Context through the shared
     * JumpingEntrancePublicActivity builder, with this class as the target, true passed to
     * setIgnoreLogin and a screen label set before start() launches it.
     */
    public static void startDemo(Context context) {
        new JumpingEntrancePublicActivity.JumpingEntranceBuilder().setTargetActivity(context, DialogStandardFragment.class).setIgnoreLogin(true).setLabel("弹窗规范样例").start();
    }

    /**
     * Dispatches on the id of the tapped view. A dialog case builds a fresh DialogManager chain on
     * every tap, so one tap's dialog shares no builder or config with another. It is shown through
     * getFragmentManager(), and its toasts use the context from AppContextUtil rather than the
     * fragment's activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Single-button title-and-body dialog of type titleContentSingleBtnType. Both
            // setOutsideCancelable and setCancelableOnBack are false, so neither an outside tap
            // nor Back is allowed to cancel it.
            case R.id.bx:
                DialogManager.create()
                        .setDialogType("titleContentSingleBtnType")
                        .setDataRequest(
                                new DialogBuilder().setTitle("我是title").setContent("我是content我是content我是content我是content我是content我是content").setButtons(new String[]{"操作A"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(false)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                // Only position 1001 gives a toast, showing the label of the
                                // single button; any other position is ignored.
                                if (dialogResult.getPosition() == 1001) {
                                    Toast.makeText(AppContextUtil.getContext(), "操作A", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .show(getFragmentManager());
                // Without this break the next case would also run, and one tap would open two
                // dialogs.
                break;
            // Same title and body, but with the two-button type
            // titleContentTopAndBottomTwoBtnType; Back may cancel it while an outside tap may not.
            case R.id.by:
                DialogManager.create()
                        .setDialogType("titleContentTopAndBottomTwoBtnType")
                        .setDataRequest(
                                new DialogBuilder().setTitle("我是title").setContent("我是content我是content我是content我是content我是content我是content").setButtons(new String[]{"操作A", "操作B"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(true)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                // This type is matched on 1003 and 1004 rather than the 1001 and
                                // 1002 the side-by-side types below use. 1003 toasts the first
                                // label of the button array and 1004 the second, so a 1001 or 1002
                                // result would fall to default and show nothing here.
                                switch (dialogResult.getPosition()) {
                                    case 1003:
                                        Toast.makeText(AppContextUtil.getContext(), "操作A", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1004:
                                        Toast.makeText(AppContextUtil.getContext(), "操作B", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;

                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Side-by-side two-button type titleContentLeftAndRightTwoBtnType with the same text,
            // and both cancel flags off.
            case R.id.bz:
                DialogManager.create()
                        .setDialogType("titleContentLeftAndRightTwoBtnType")
                        .setDataRequest(
                               new DialogBuilder().setTitle("我是title").setContent("我是content我是content我是content我是content我是content我是content").setButtons(new String[]{"操作A", "操作B"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(false)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                // 1001 toasts the first label in the button array and 1002 the
                                // second, following array order.
                                switch (dialogResult.getPosition()) {
                                    case 1001:
                                        Toast.makeText(AppContextUtil.getContext(), "操作A", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1002:
                                        Toast.makeText(AppContextUtil.getContext(), "操作B", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;

                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Same side-by-side type, but the DialogBuilder gets no setContent call, so the dialog
            // is built from a longer title alone; Back may cancel it.
            case R.id.c0:
                DialogManager.create()
                        .setDialogType("titleContentLeftAndRightTwoBtnType")
                        .setDataRequest(
                                new DialogBuilder().setTitle("只有title只有title只有title").setButtons(new String[]{"操作A", "操作B"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(true)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                switch (dialogResult.getPosition()) {
                                    case 1001:
                                        Toast.makeText(AppContextUtil.getContext(), "操作A", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1002:
                                        Toast.makeText(AppContextUtil.getContext(), "操作B", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;

                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Body-only counterpart of the previous case, with no setTitle call. This DialogConfig
            // never calls setCancelableOnBack, so Back keeps the DialogConfig default instead of
            // the explicit true or false set in the earlier cases.
            case R.id.c1:
                DialogManager.create()
                        .setDialogType("titleContentLeftAndRightTwoBtnType")
                        .setDataRequest(
                                new DialogBuilder().setContent("只有content只有content只有content只有content只有content只有content").setButtons(new String[]{"操作A", "操作B"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                switch (dialogResult.getPosition()) {
                                    case 1001:
                                        Toast.makeText(AppContextUtil.getContext(), "操作A", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1002:
                                        Toast.makeText(AppContextUtil.getContext(), "操作B", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;

                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Adds an image loaded by URL string through setImageUrl for type
            // topImageTitleContentLeftAndRightTwoBtnType, with one button; an outside tap may
            // cancel it.
            case R.id.c2:
                DialogManager.create()
                        .setDialogType("topImageTitleContentLeftAndRightTwoBtnType")
                        .setDataRequest(
                                new DialogBuilder().setTitle("我是title")
                                        .setContent("我是content我是content我是content我是content我是content我是content")
                                        .setImageUrl("http://img1.cdn.example/demo/n_v1bj3gzr5lkplvrjd2o43a.jpg")
                                        .setButtons(new String[]{"操作A"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(true)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                // Besides 1001 for the button, this switch handles 1000 with the
                                // toast "X is click". This case and every later dialog case except
                                // ca match 1000.
                                switch (dialogResult.getPosition()) {
                                    case 1000:
                                        Toast.makeText(AppContextUtil.getContext(), "X is click", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1001:
                                        Toast.makeText(AppContextUtil.getContext(), "操作A", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Two-button form of the previous top-image dialog; the callback adds 1002 for the
            // second label.
            case R.id.c3:
                DialogManager.create()
                        .setDialogType("topImageTitleContentLeftAndRightTwoBtnType")
                        .setDataRequest(
                                new DialogBuilder().setTitle("我是title")
                                        .setContent("我是content我是content我是content我是content我是content我是content")
                                        .setImageUrl("http://img1.cdn.example/demo/n_v1bj3gzr5lkplvrjd2o43a.jpg")
                                        .setButtons(new String[]{"操作A", "操作B"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(true)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                switch (dialogResult.getPosition()) {
                                    case 1000:
                                        Toast.makeText(AppContextUtil.getContext(), "X is click", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1001:
                                        Toast.makeText(AppContextUtil.getContext(), "操作A", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1002:
                                        Toast.makeText(AppContextUtil.getContext(), "操作B", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Middle-image type with a different image URL and a single button, so its callback
            // handles only 1000 and 1001.
            case R.id.c4:
                DialogManager.create()
                        .setDialogType("middleImageTitleContentLeftAndRightTwoBtnType")
                        .setDataRequest(
                                new DialogBuilder().setTitle("我是title")
                                        .setContent("我是content我是content我是content我是content我是content我是content")
                                        .setImageUrl("http://img1.cdn.example/demo/n_v1bkuyfvjtmpjvryy4mqda.jpg")
                                        .setButtons(new String[]{"操作A"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(true)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                switch (dialogResult.getPosition()) {
                                    case 1000:
                                        Toast.makeText(AppContextUtil.getContext(), "X is click", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1001:
                                        Toast.makeText(AppContextUtil.getContext(), "操作A", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Two-button form of the middle-image dialog, adding 1002 for the second label.
            case R.id.c5:
                DialogManager.create()
                        .setDialogType("middleImageTitleContentLeftAndRightTwoBtnType")
                        .setDataRequest(
                                new DialogBuilder().setTitle("我是title")
                                        .setContent("我是content我是content我是content我是content我是content我是content")
                                        .setImageUrl("http://img1.cdn.example/demo/n_v1bkuyfvjtmpjvryy4mqda.jpg")
                                        .setButtons(new String[]{"操作A", "操作B"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(true)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                switch (dialogResult.getPosition()) {
                                    case 1000:
                                        Toast.makeText(AppContextUtil.getContext(), "X is click", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1001:
                                        Toast.makeText(AppContextUtil.getContext(), "操作A", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1002:
                                        Toast.makeText(AppContextUtil.getContext(), "操作B", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Bear-image type, whose image is passed as a parsed Uri through setImageUri rather
            // than as a URL string; one button, cancelable by an outside tap.
            case R.id.c6:
                DialogManager.create()
                        .setDialogType("bearImageTitleContentLeftAndRightTwoBtnType")
                        .setDataRequest(
                                new DialogBuilder().setTitle("我是title")
                                        .setContent("我是content我是content我是content我是content我是content我是content")
                                        .setImageUri(Uri.parse("res:///2131231033"))
                                        .setButtons(new String[]{"操作A"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(true)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                switch (dialogResult.getPosition()) {
                                    case 1000:
                                        Toast.makeText(AppContextUtil.getContext(), "X is click", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1001:
                                        Toast.makeText(AppContextUtil.getContext(), "操作A", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Two-button bear-image dialog.
            case R.id.c7:
                DialogManager.create()
                        .setDialogType("bearImageTitleContentLeftAndRightTwoBtnType")
                        .setDataRequest(
                                new DialogBuilder().setTitle("我是title")
                                        .setContent("我是content我是content我是content我是content我是content我是content")
                                        .setImageUri(Uri.parse("res:///2131231033"))
                                        .setButtons(new String[]{"操作A", "操作B"})
                        ).setLayoutParams(new DialogConfig()
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                switch (dialogResult.getPosition()) {
                                    case 1000:
                                        Toast.makeText(AppContextUtil.getContext(), "X is click", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1001:
                                        Toast.makeText(AppContextUtil.getContext(), "操作A", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1002:
                                        Toast.makeText(AppContextUtil.getContext(), "操作B", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Image-only dialog with no title, body or buttons. An ImageDialogVo holding the pixel
            // size and a transparency flag goes in through setData, next to the image URL.
            case R.id.c8:
                ImageDialog.ImageDialogVo dialogVo = new ImageDialog.ImageDialogVo();
                // The size is given as 400 dp tall by 300 dp wide and turned into pixels by
                // AppUtils' display helper. If that helper scales by 2, this becomes 800 by 600.
                dialogVo.setDialogHeight(AppUtils.getDisplayHelper().dp2px(400.0F));
                dialogVo.setDialogWidth(AppUtils.getDisplayHelper().dp2px(300.0F));
                // This flag is false here and true in the next case; apart from the image source,
                // it is the only setting that differs between the two image-only dialogs.
                dialogVo.setImageNeedTransparent(false);
                DialogManager.create()
                        .setDialogType("imageDialogType")
                        .setDataRequest(
                                new DialogBuilder().setData(dialogVo).setImageUrl("http://img1.cdn.example/demo/n_v1bj3gzr5lkplvrjd2o43a.jpg")
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(true)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                // Matches 1000 and 1005. 1005, with the toast "image click",
                                // appears only in the two image-only dialogs.
                                switch (dialogResult.getPosition()) {
                                    case 1000:
                                        Toast.makeText(AppContextUtil.getContext(), "X is click", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1005:
                                        Toast.makeText(AppContextUtil.getContext(), "image click", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            case R.id.c9:
                // Named dialogVo1 because all cases of one switch share a single block scope, so
                // declaring dialogVo again would not compile. The same holds for topNotifyInfoVo2
                // further down.
                ImageDialog.ImageDialogVo dialogVo1 = new ImageDialog.ImageDialogVo();
                dialogVo1.setDialogHeight(AppUtils.getDisplayHelper().dp2px(400.0F));
                dialogVo1.setDialogWidth(AppUtils.getDisplayHelper().dp2px(300.0F));
                dialogVo1.setImageNeedTransparent(true);
                DialogManager.create()
                        .setDialogType("imageDialogType")
                        .setDataRequest(
                                new DialogBuilder().setImageUri(Uri.parse("res:///2131231113")).setData(dialogVo1)
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(true)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                // Only this callback calls the DialogCallback superclass method
                                // first, so whatever that base implementation does runs before the
                                // toast logic. The other callbacks override it without calling it.
                                super.callback(dialogResult);
                                switch (dialogResult.getPosition()) {
                                    case 1000:
                                        Toast.makeText(AppContextUtil.getContext(), "X is click", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1005:
                                        Toast.makeText(AppContextUtil.getContext(), "image click", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Type imageTitleButtonDialogTypeNoHigh with a remote image, a title and one button,
            // but no body text. An outside tap does not cancel it, but Back does.
            case R.id.c_:
                DialogManager.create()
                        .setDialogType("imageTitleButtonDialogTypeNoHigh")
                        .setDataRequest(
                                new DialogBuilder().setImageUrl("http://img2.cdn.example/demo/n_v2d7ef2e7bf9ee4aed9a16f80bb1bb892d.jpg?w=750&h=0").setTitle("我是对话框的标题").setButtons(new String[]{"操作按钮"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(true)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                // 1000 and 1001 are handled; 1001 toasts the single button's
                                // label.
                                switch (dialogResult.getPosition()) {
                                    case 1000:
                                        Toast.makeText(AppContextUtil.getContext(), "X is click", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1001:
                                        Toast.makeText(AppContextUtil.getContext(), "操作按钮", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Two-button image-and-title dialog of type
            // imageTitleLeftAndRightTwoBtnTypeRightHighDialogType. The button array lists the weak
            // action first and the strong action second, matching 1001 and 1002 in the callback.
            case R.id.ca:
                DialogManager.create()
                        .setDialogType("imageTitleLeftAndRightTwoBtnTypeRightHighDialogType")
                        .setDataRequest(
                                new DialogBuilder()
                                        .setTitle("我是对话框的标题")
                                        .setImageUrl("http://img2.cdn.example/demo/n_v2d7ef2e7bf9ee4aed9a16f80bb1bb892d.jpg?w=750&h=0")
                                        .setButtons(new String[]{"弱操作按钮", "强操作按钮"})
                        ).setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(true)
                        .setPosition(0)
                ).setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                // No 1000 case here, unlike the other image dialogs, so that
                                // position produces no toast.
                                switch (dialogResult.getPosition()) {
                                    case 1001:
                                        Toast.makeText(AppContextUtil.getContext(), "弱操作按钮", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1002:
                                        Toast.makeText(AppContextUtil.getContext(), "强操作按钮", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getFragmentManager());
                break;
            // Top notification rather than a dialog. A TopNotifyInfoVo holds the title, body and
            // jump Uri, and a nested TopNotifyMsgVo holds the picture.
            case R.id.cb:
                TopNotifyInfoVo topNotifyInfoVo = new TopNotifyInfoVo();
                TopNotifyMsgVo topNotifyMsgVo = new TopNotifyMsgVo();
                topNotifyMsgVo.setPic("http://img2.cdn.example/demo/n_v2d7ef2e7bf9ee4aed9a16f80bb1bb892d.jpg?w=750&h=0");
                topNotifyInfoVo.setTitle("我是消息通知");
                topNotifyInfoVo.setContent("通知通知通知通知通知通知通知通知通知通知通知通知通知通知通知通知");
                topNotifyInfoVo.setJumpUri("http://www.app.example/?tt=TT_TOKEN_PLACEHOLDER&zzv=9.7.4&webview=zzn");
                // The nested message object must be attached before show, because show is handed
                // only the outer object.
                topNotifyInfoVo.setValueVo(topNotifyMsgVo);
                // Takes the hosting activity instead of the fragment manager the dialog cases use.
                TopNotifyHelper.show(getActivity(), topNotifyInfoVo);
                break;
            // Same notification as the previous case plus setBtnText on the nested message object.
            // That button text is the only field that differs between the two.
            case R.id.cc:
                TopNotifyInfoVo topNotifyInfoVo2 = new TopNotifyInfoVo();
                TopNotifyMsgVo topNotifyMsgVo2 = new TopNotifyMsgVo();
                topNotifyMsgVo2.setPic("http://img2.cdn.example/demo/n_v2d7ef2e7bf9ee4aed9a16f80bb1bb892d.jpg?w=750&h=0");
                topNotifyInfoVo2.setTitle("我是消息通知");
                topNotifyMsgVo2.setBtnText("按钮");
                topNotifyInfoVo2.setContent("通知通知通知通知通知通知通知通知通知通知通知通知通知通知通知通知");
                topNotifyInfoVo2.setJumpUri("http://www.app.example/?tt=TT_TOKEN_PLACEHOLDER&zzv=9.7.4&webview=zzn");
                topNotifyInfoVo2.setValueVo(topNotifyMsgVo2);
                TopNotifyHelper.show(getActivity(), topNotifyInfoVo2);
                break;
            // Any other id, such as one registered in initView without a matching case, is
            // ignored.
            default:
                break;
        }
    }
}
