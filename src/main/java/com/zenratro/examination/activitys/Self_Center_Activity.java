/*
 * Profile screen where tapping a row opens a wheel-picker dialog for region, subject, sex or exam
 * year, and the confirmed value is written into that row's label. Each picker is driven by a fixed
 * list built in initValue. showDialog takes a tag from 0 to 3 that chooses which id/name field
 * pair and which label get updated. A wheel listener stores the chosen item in those fields as
 * soon as the wheel reports a selection. The dialog's confirm button then copies the stored name
 * into the label. If the wheel never reported a selection, confirm instead uses the first list
 * item, which is the one the wheel starts on. Name, score and submit rows only show a toast.
 */
package com.zenratro.examination.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Dialog_Bean;
import com.zenratro.examination.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class Self_Center_Activity extends BaseActivity implements View.OnClickListener{
	private ImageView  mSelf_center_finish;
	private ImageView mUser_circle;
	private LinearLayout mLayout_User_name;
	private LinearLayout mLayout_User_city;
	private LinearLayout mLayout_User_subject;
	private LinearLayout mLayout_User_sex;
	private LinearLayout mLayout_User_year;
	private LinearLayout mLayout_User_achievement;
	private TextView mTy_ok;
	private TextView mTv_Usercity; //地区
	private TextView mTv_UserSubjectl; //学科
	private TextView mTv_UserSex; //性别
	private TextView mTv_UserYear; //高考年份
	
	/**
	 * Filled once in initValue and passed to showDialog; each list must stay non-empty because the
	 * confirm fallback reads its first item.
	 */
	private List<Dialog_Bean> mCityList; //城市列表
	private List<Dialog_Bean> mSubjectList; //专业列表
	private List<Dialog_Bean> mSexList; //性别列表
	private List<Dialog_Bean> mYearList; //高考年份列表
	
	/**
	 * Current pick per field, kept as id and display name; they start empty and are set by the
	 * wheel listener or by the confirm fallback.
	 */
	private String CityName ="";
	private String CityId="";
	private String SubjectName="";
	private String SubjectId="";
	private String SexName="";
	private String SexId="";
	private String YearName="";
	private String YearId="";
	/**
	 * Shared flag between the wheel listener and the confirm handler: true once the wheel has
	 * reported a selection in the current dialog.
	 */
	private boolean isScroll = false;
	 @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.activity_self_center);
	        init();
	 }  
	 
	@Override
    protected void initView() {
	mSelf_center_finish = (ImageView)findViewById(R.id.self_center_finish);
	mUser_circle = (ImageView)findViewById(R.id.user_circle);
	mLayout_User_name = (LinearLayout)findViewById(R.id.layout_User_name);
	mLayout_User_city = (LinearLayout)findViewById(R.id.layout_User_city);
	mLayout_User_subject = (LinearLayout)findViewById(R.id.layout_User_subject);
	mLayout_User_sex = (LinearLayout)findViewById(R.id.layout_User_sex);
	mLayout_User_year = (LinearLayout)findViewById(R.id.layout_User_year);
	mLayout_User_achievement = (LinearLayout)findViewById(R.id.layout_User_achievement);
	mTy_ok = (TextView) findViewById(R.id.ty_ok);
	mTv_Usercity = (TextView)findViewById(R.id.tv_Usercity);
	mTv_UserSubjectl = (TextView)findViewById(R.id.tv_UserSubject);
	mTv_UserSex = (TextView)findViewById(R.id.tv_UserSex);
	mTv_UserYear = (TextView)findViewById(R.id.tv_UserYear);
	
	
    }

    @Override
    protected void initValue() {
        mCityList = new ArrayList<Dialog_Bean>();
	 // All region entries use id "1", so CityId alone does not tell regions apart; the title
	 // carries the distinction.
	 mCityList.add(new Dialog_Bean("1", "北京"));
	 mCityList.add(new Dialog_Bean("1", "上海"));
	 mCityList.add(new Dialog_Bean("1", "深圳"));
	 mCityList.add(new Dialog_Bean("1", "广州"));
	 mCityList.add(new Dialog_Bean("1", "武汉"));
	 mCityList.add(new Dialog_Bean("1", "南京"));
	 mCityList.add(new Dialog_Bean("1", "四川"));
	 mCityList.add(new Dialog_Bean("1", "新疆"));
	 
	 mSubjectList = new ArrayList<Dialog_Bean>();
	 mSubjectList.add(new Dialog_Bean("1","政治"));
	 mSubjectList.add(new Dialog_Bean("2","经济学"));
	 mSubjectList.add(new Dialog_Bean("3","宗教学"));
	 mSubjectList.add(new Dialog_Bean("4","物理学"));
	 mSubjectList.add(new Dialog_Bean("5","科技学"));
	 
	 mSexList= new ArrayList<Dialog_Bean>();
	 mSexList.add(new Dialog_Bean("1", "男"));
	 mSexList.add(new Dialog_Bean("2", "女"));
	 
	 mYearList = new ArrayList<Dialog_Bean>();
	 mYearList.add(new Dialog_Bean("1",  "2016"));
	 mYearList.add(new Dialog_Bean("2", "2015"));
	 mYearList.add(new Dialog_Bean("2", "2014"));
	 mYearList.add(new Dialog_Bean("2", "2013"));
	 mYearList.add(new Dialog_Bean("2", "2012"));
	 mYearList.add(new Dialog_Bean("2", "2011"));
	 
	
    }

    @Override
    protected void initListener() {
     mSelf_center_finish.setOnClickListener(this);
     mLayout_User_name.setOnClickListener(this);
     mLayout_User_city.setOnClickListener(this);
     mLayout_User_subject.setOnClickListener(this);
     mLayout_User_sex.setOnClickListener(this);
     mLayout_User_year.setOnClickListener(this);
     mLayout_User_achievement.setOnClickListener(this);
     mTy_ok.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.self_center_finish:
			// 返回
			finish();
			break;
		case R.id.layout_User_name:
			// 用户昵称
			showToast("用户昵称");
			break;
		case R.id.layout_User_city:
			 //地区
			 showDialog(0,"地区",mCityList);
			break;
			
		case R.id.layout_User_subject:
			 //学科
			 showDialog(1,"学科",mSubjectList);
			break;
			
		case R.id.layout_User_sex:
			 //性别
			 showDialog(2,"性别",mSexList);
			break;
			
		case R.id.layout_User_year:
			 //高考年份
			 showDialog(3,"高考年份",mYearList);
			break;
		case R.id.layout_User_achievement:
			//高考成绩
			
			showToast("高考成绩");
			break;
		case R.id.ty_ok:
			// 提交
			showToast("提交");
			break;
			
			
		}
		
	}
	
	/**
	 * 显示地区,学科,性别,高考年份对话框
	 * @param tag  0：地区  1：学科  2：性别  3：高考年份
	 * @param title dialog标题
	 * @param list  对应显示的列表
	 */
	private void showDialog(final int tag,String title,final List<Dialog_Bean> list){
		// Cleared on every open so a selection made in an earlier dialog does not suppress the
		// first-item fallback.
		isScroll = false;
		View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view,null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(list);
        // The wheel starts on index 0; this is why the confirm fallback uses list.get(0) when no
        // selection was reported.
        wv.setSeletion(0);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, Dialog_Bean item) {
            	// Fields are written here, before the user confirms, so closing the dialog without
            	// pressing the button can still leave the id and name fields changed while the
            	// label stays as it was.
            	isScroll = true;
                 switch (tag) {
				case 0:
					 //地区
					 CityId = item.getId();
			         CityName = item.getTitle();
					break;
					
				case 1:
					 //学科
					 SubjectId = item.getId();
					 SubjectName = item.getTitle();
					break;
					
				case 2:
					 //性别
					 SexId = item.getId();
					 SexName = item.getTitle();
					break;
					
				case 3:
					 //高考年份
					 YearId = item.getId();
					 YearName = item.getTitle();
					break;
					
				}
				
            }
        }); 
        // Only a positive button is set; the labels change only through this handler.
        new AlertDialog.Builder(this).setTitle("请选择"+title).setView(outerView).setPositiveButton("确定", new DialogInterface.OnClickListener()  {
 
             public void onClick(DialogInterface dialog, int which) {
            	 // When the wheel reported a selection, the names stored by the listener are shown
            	 // as they are.
            	 if(isScroll){
            		 switch (tag) {
     				case 0:
     					 //地区
     					 mTv_Usercity.setText(CityName);
     					 mTv_Usercity.setTextColor(Color.parseColor("#262626"));
     					break;
     					
     				case 1:
     					 //学科
     					 mTv_UserSubjectl.setText(SubjectName);
     					 mTv_UserSubjectl.setTextColor(Color.parseColor("#262626"));
     					break;
     					
     				case 2:
     					 //性别
     					 mTv_UserSex.setText(SexName);
     					 mTv_UserSex.setTextColor(Color.parseColor("#262626"));
     					break;
     					
     				case 3:
     					 //高考年份
     					 mTv_UserYear.setText(YearName);
     					 mTv_UserYear.setTextColor(Color.parseColor("#262626"));
     					break;
     					
     				}
            	 }else{
            		 
            		 // No selection reported, so the shown first item is written to both the id
            		 // and name fields and then displayed, keeping fields and label in step.
            		 switch (tag) {
      				case 0:
      					// list.get(0) throws on an empty list; the four lists built in initValue
      					// all have entries.
      					CityId = list.get(0).getId();
      					CityName = list.get(0).getTitle();
      					 //地区
      					 mTv_Usercity.setText(CityName);
      					 mTv_Usercity.setTextColor(Color.parseColor("#262626"));
      					break;
      					
      				case 1:
      					SubjectId = list.get(0).getId();
      					SubjectName = list.get(0).getTitle();
      					 //学科
      					 mTv_UserSubjectl.setText(SubjectName);
      					 mTv_UserSubjectl.setTextColor(Color.parseColor("#262626"));
      					break;
      					
      				case 2:
      					 SexId = list.get(0).getId();
      					 SexName = list.get(0).getTitle();
      					 //性别
      					 mTv_UserSex.setText(SexName);
      					 mTv_UserSex.setTextColor(Color.parseColor("#262626"));
      					break;
      					
      				case 3:
      					 YearId = list.get(0).getId();
      					 YearName = list.get(0).getTitle();
      					 //高考年份
      					 mTv_UserYear.setText(YearName);
      					 mTv_UserYear.setTextColor(Color.parseColor("#262626"));
      					break;
      					
      				}
            	 }
            	 
            	 // Reset after confirming so the flag does not carry into the next dialog;
            	 // showDialog also clears it on entry.
            	 isScroll = false;
             }
         } ).show();
    }

}
