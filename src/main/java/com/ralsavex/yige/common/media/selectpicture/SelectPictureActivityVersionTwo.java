/*
 * Hosts the picture-selection screen. A presenter holds the options read from the launching intent
 * and the shared selection model, and two fragments built from those options are placed in
 * containers gf and gi. On a fresh start the presenter and both fragments are created; on
 * recreation the fragments restored by the fragment manager are reconnected to a copied model.
 * Back navigation and finish both go through the presenter, which can stop the screen from
 * closing.
 */
package com.ralsavex.yige.common.media.selectpicture;

import android.os.Bundle;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.dnka.AutoSaveField;
import com.ralsavex.yige.common.dnka.DNKABaseActivity;
import com.ralsavex.yige.common.media.selectpicture.contract.ActivityProvider;
import com.ralsavex.yige.common.media.selectpicture.model.SelectPictureModel;
import com.ralsavex.yige.common.media.selectpicture.fragment.PictureSelectFragment;
import com.ralsavex.yige.common.media.selectpicture.fragment.PictureSelectedShowFragment;
import com.ralsavex.yige.common.media.selectpicture.presenter.SelectPictureActivityVersionTwoPresenter;
import com.ralsavex.zzrouter.annotation.Route;

@Route(action = "jump", pageType = "selectPic", tradeLine = "core")
public class SelectPictureActivityVersionTwo extends DNKABaseActivity implements ActivityProvider {
    @AutoSaveField
    private SelectPictureActivityVersionTwoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip);
        // On a fresh start the presenter reads its options from the intent extras, which are null
        // when there is no intent, and both fragments are built from those options before they are
        // added.
        if (savedInstanceState == null) {
            presenter = new SelectPictureActivityVersionTwoPresenter(this);
            presenter.restoreInstanceState(getIntent() == null ? null : getIntent().getExtras());
            PictureSelectFragment pictureSelectFragment = PictureSelectFragment.newInstance(presenter.getMaxSize(), presenter.isShowFirstPage(), presenter.isPerformTakePicture(), presenter.isCanTakePhoto(), presenter.isCanTakeVideo(), presenter.isMaxCountIncludeVideo(), presenter.getTakeVideoTip(), presenter.isEnableImageEdit(), presenter.getEditBusinessType());
            pictureSelectFragment.setFromSource(presenter.getFromSource());
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.gf, pictureSelectFragment).commitAllowingStateLoss();
            PictureSelectedShowFragment pictureSelectedShowFragment = PictureSelectedShowFragment.newInstance(presenter.getMaxSize(), presenter.isCanClickBtnWhenNoPic(), presenter.getLackTip(), presenter.isShowFirstPage(), presenter.isMaxCountIncludeVideo(), presenter.isEnableImageEdit(), presenter.getEditBusinessType());
            pictureSelectedShowFragment.setFromSource(presenter.getFromSource());
            getSupportFragmentManager().beginTransaction().add(R.id.gi, pictureSelectedShowFragment).commitAllowingStateLoss();
        } else {
            // On recreation the presenter must already be non-null here. It is bound to this new
            // activity and given a copy of its model, and that copy goes to both restored
            // fragments, so all three share one model object.
            presenter.setActivityProvider(this);

            SelectPictureModel model = presenter.getModel();
            presenter.setModel(new SelectPictureModel(model));

            PictureSelectFragment pictureSelectFragment = (PictureSelectFragment)getSupportFragmentManager().findFragmentById(R.id.gf);
            PictureSelectedShowFragment pictureSelectedShowFragment = (PictureSelectedShowFragment)getSupportFragmentManager().findFragmentById(R.id.gi);
            pictureSelectFragment.setSelectData(presenter.getModel());
            pictureSelectedShowFragment.setModel(presenter.getModel());
        }
        // Runs on both paths, so a recreated activity logs another page view.
        LegoUtil.traceParams("pagePhotoAlbumChoose", "photoAlbumChooseShowPV", "fromSource", presenter.getFromSource());
    }

    public SelectPictureActivityVersionTwoPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected boolean canGoBack() {
        // With no presenter, back is allowed at once; otherwise the presenter decides whether
        // leaving needs confirmation.
        return presenter == null || presenter.canExitWithoutConfirm();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onDestroy() {
        // presenter is cleared after its own onDestroy, so from then on finish and canGoBack use
        // their default behaviour.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = null;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void finish() {
        // handleFinish returning false keeps the activity open.
        if (presenter != null) {
            if (presenter.handleFinish()) {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }
}
