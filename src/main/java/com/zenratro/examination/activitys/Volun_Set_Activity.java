/*
 * Hosts two pages in a ViewPager, the priority-region setting and the rank setting, with two tab
 * labels and an underline indicator that slides between them. Tab clicks and swipes both end in
 * onPageSelected. That method animates the indicator and recolours the labels. When the page
 * really changes, it also pushes the city, subject and score saved in preferences into both
 * fragments. currentIndex keeps the last selected page, which is the start point of the next
 * indicator animation. toBack hands result code 3 to the caller before closing.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.fragment.MainVolunteerFragment;
import com.zenratro.examination.fragment.Set_Mark_Fragment;
import com.zenratro.examination.fragment.Set_Precedence_Fragment;
import com.zenratro.examination.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置优先地区／排名
 */
public class Volun_Set_Activity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private ImageView mBack;
    private TextView mTv_Pre; //志愿设置吗 优先地区按钮
    private TextView mTv_Mark; //志愿设置吗 按排名按钮
    private ViewPager mMsg_ViewPager;
    /**
     * Page shown before the latest selection. onPageSelected uses it as the indicator's start
     * position and then overwrites it.
     */
    private int currentIndex = 0; // 当前页下标
    /**
     * Measured width of the indicator, which is also the distance moved per page. It is read
     * lazily because a view's width is 0 until it has been laid out.
     */
    private int lineW; // 实际滑动图片宽度
    private TextView mTv_Msg_Sub_Line; //标签指示线
    private List<Fragment> mFragmentList;
    private FragmentManager fragmentManager;
    private Set_Precedence_Fragment pre;
    private Set_Mark_Fragment mark;
    private TextView mVolun_set_line_tow;
    private String CityId, CityName, SubjectId, SubjectName;
    private String isPosition, strMark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volun_set_layout);
        // Read once at creation. onPageSelected refreshes it from the same key whenever the page
        // changes.
        strMark = PreferenceUtils.getPrefString(this, "UserMark", "0");
        isPosition = PreferenceUtils.getPrefString(this, "ChangePosition", "1");
        init();
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.volun_set_back);
        mTv_Pre = (TextView) findViewById(R.id.volun_set_precedence_msg);
        mTv_Mark = (TextView) findViewById(R.id.volun_set_mark_msg);
        mMsg_ViewPager = (ViewPager) findViewById(R.id.volun_set_viewPager);
        mTv_Msg_Sub_Line = (TextView) findViewById(R.id.volun_set_line);
    }

    @Override
    protected void initValue() {
        // Order in this list is the page order: index 0 is the region page and index 1 the rank
        // page. This matches the indices used by the tab clicks and changeTabTextColor.
        mFragmentList = new ArrayList<>();
        pre = new Set_Precedence_Fragment();
        mark = new Set_Mark_Fragment();
        mFragmentList.add(pre);
        mFragmentList.add(mark);
        fragmentManager = getSupportFragmentManager();
        mMsg_ViewPager.setAdapter(new FragmentAdapter(fragmentManager));
        // Colours the labels for the starting page, because onPageSelected only recolours them
        // once a page is selected.
        changeTabTextColor(currentIndex);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mTv_Pre.setOnClickListener(this);
        mTv_Mark.setOnClickListener(this);
        mMsg_ViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.volun_set_back:
                finish();
                break;
            case R.id.volun_set_precedence_msg:
                // Scrolls smoothly to the page. The resulting selection callback moves the
                // indicator and recolours the tabs.
                mMsg_ViewPager.setCurrentItem(0, true);
                break;
            case R.id.volun_set_mark_msg:
                mMsg_ViewPager.setCurrentItem(1, true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Animation mAnimation;
        if (lineW == 0) {
            lineW = mTv_Msg_Sub_Line.getWidth();
        }

        if (position == currentIndex) { //如果滑动回它自身
            // Same page reselected, so the indicator slides from x=0 to its own slot. For example,
            // with lineW 200 and index 1 it moves from 0 to 200.
            mAnimation = new TranslateAnimation(0, currentIndex * lineW, 0, 0);
        } else { //如果不是它自身，表示向右滑动或向左滑动了
            // Example: with lineW 200, moving from page 0 to 1 animates x from 0 to 200, and
            // moving back animates from 200 to 0.
            mAnimation = new TranslateAnimation(currentIndex * lineW, lineW * position, 0, 0);
            //拿到上一个界面设置的地址
            CityId = PreferenceUtils.getPrefString(this, "UserCityNameId", "1");
            CityName = PreferenceUtils.getPrefString(this, "UserCityName", "北京");
            SubjectId = PreferenceUtils.getPrefString(this, "UserSubjectId", "1");
            SubjectName = PreferenceUtils.getPrefString(this, "UserSubjectName", "理科");
            strMark = PreferenceUtils.getPrefString(this, "UserMark", "0");
            // The preference defaults apply when no choice has been saved. Both fragments receive
            // the same values, so the two pages stay consistent.
            pre.setCity(CityId, CityName, SubjectId, SubjectName);
            mark.setMark(CityId, CityName, SubjectId, SubjectName, strMark);
        }
        // Updated only after the animation is built, because the animation needs the previous
        // index as its start.
        currentIndex = position;
        // TranslateAnimation moves only the drawing, not the view. Without fill-after, the
        // indicator would snap back to its layout position when the 100 ms animation ends.
        mAnimation.setFillAfter(true);// True:图片停在动画结束位置
        mAnimation.setDuration(100);
        mTv_Msg_Sub_Line.startAnimation(mAnimation);
        changeTabTextColor(position);
    }

    /**
     * 切换Title的字体颜色
     *
     * @param index
     */
    private void changeTabTextColor(int index) {
        // Only indices 0 and 1 are handled. The selected tab gets main_bg and the other gets
        // smal_gray.
        switch (index) {
            case 0:
                changeTabTextColor(getResources().getColor(R.color.main_bg), getResources().getColor(R.color.smal_gray));
                break;
            case 1:
                changeTabTextColor(getResources().getColor(R.color.smal_gray), getResources().getColor(R.color.main_bg));
                break;
        }
    }

    /**
     * 切换颜色
     *
     * @param semdColorId
     * @param deleteColorId
     */
    private void changeTabTextColor(int semdColorId, int deleteColorId) {
        mTv_Pre.setTextColor(semdColorId);
        mTv_Mark.setTextColor(deleteColorId);
    }

    //返回上个界面
    public void toBack(){
        // Result code 3 tells the caller this screen closed through toBack. The Intent carries no
        // extras.
        Intent mIntent = new Intent(this, MainVolunteerFragment.class);
        setResult(3, mIntent);
        finish();
    }

    /**
     * 自定义FragmentAdapter
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        /**
         * Serves fragments straight from mFragmentList, so the pager has as many pages as that
         * list holds, in the same order.
         */
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return mFragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
