/*
 * Lets the user pick one of 32 fixed regions from a list sorted by the first letter of each name,
 * then saves the choice and closes. initValue copies the hard-coded entries through filledData,
 * which gives each copy a sort letter. It then sorts the copies and binds them to the list view.
 * The click handler reads the same sorted list, so a tapped row maps to the entry shown. The
 * caller's typeTag extra decides whether a result Intent with code 7 is set before the activity
 * finishes.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.School_CityListView_Adapter;
import com.zenratro.examination.bean.School_City_Bean;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.widget.CharacterParser;
import com.zenratro.examination.widget.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Select_City_Activity extends BaseActivity implements View.OnClickListener {
	private ImageView mSelect_cityBack;
	private ListView mList;
	
	/** 整理过拼音的城市 */
	private School_CityListView_Adapter adapter;
	/**
	 * Result code passed to setResult for every recognised typeTag; a caller reading this result
	 * must check for 7.
	 */
	private int resultCode = 7;
	
	private CharacterParser characterParser;
	
	private PinyinComparator pinyinComparator;
	
	private List<School_City_Bean> mCityList = new ArrayList<School_City_Bean>();
	
	/**
	 * Sorted copies shown by the adapter; row positions in the ListView index this list, not
	 * mCityList.
	 */
	private List<School_City_Bean> SourceDateList = new ArrayList<School_City_Bean>();
	private String tagId;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // Read once here and compared in the item click handler to pick which result Intent to
        // set.
        tagId = getIntent().getStringExtra("typeTag");
        init();
    }
    @Override
    protected void initView() {
	mSelect_cityBack  = (ImageView) findViewById(R.id.select_cityBack);
	mList = (ListView) findViewById(R.id.select_cityList);
	
	
    }

    @Override
    protected void initValue() {
    	
    // mList must already have been found by initView before this runs, since the adapter is
    // attached to it below.
    characterParser = CharacterParser.getInstance();
	 

	pinyinComparator = new PinyinComparator();
	mCityList = new ArrayList<School_City_Bean>();
	mCityList.add(new School_City_Bean("1", "北京", false));
	mCityList.add(new School_City_Bean("2", "天津", false));
	mCityList.add(new School_City_Bean("3", "上海", false));
	mCityList.add(new School_City_Bean("4", "重庆", false));
	mCityList.add(new School_City_Bean("5", "河北", false));
	mCityList.add(new School_City_Bean("6", "河南", false));
	mCityList.add(new School_City_Bean("7", "山东", false));
	mCityList.add(new School_City_Bean("8", "山西", false));
	mCityList.add(new School_City_Bean("9", "安徽", false));
	mCityList.add(new School_City_Bean("10", "江西", false));
	mCityList.add(new School_City_Bean("11", "江苏", false));
	mCityList.add(new School_City_Bean("12", "浙江", false));
	mCityList.add(new School_City_Bean("13", "湖北", false));
	mCityList.add(new School_City_Bean("14", "湖南", false));
	mCityList.add(new School_City_Bean("15", "广东", false));
	mCityList.add(new School_City_Bean("16", "广西", false));
	mCityList.add(new School_City_Bean("17", "云南", false));
	mCityList.add(new School_City_Bean("18", "贵州", false));
	mCityList.add(new School_City_Bean("19", "四川", false));
	mCityList.add(new School_City_Bean("20", "陕西", false));
	mCityList.add(new School_City_Bean("21", "青海", false));
	mCityList.add(new School_City_Bean("22", "宁夏", false));
	mCityList.add(new School_City_Bean("23", "黑龙江", false));
	mCityList.add(new School_City_Bean("24", "吉林", false));
	mCityList.add(new School_City_Bean("25", "辽宁", false));
	mCityList.add(new School_City_Bean("26", "西藏", false));
	mCityList.add(new School_City_Bean("27", "新疆", false));
	mCityList.add(new School_City_Bean("28", "内蒙古", false));
	mCityList.add(new School_City_Bean("29", "海南", false));
	mCityList.add(new School_City_Bean("30", "福建", false));
	mCityList.add(new School_City_Bean("31", "甘肃", false));
	mCityList.add(new School_City_Bean("32", "港澳台", false));
	
	// Sorting must follow filledData, because the comparator can only order entries once each copy
	// carries its sort letter.
	SourceDateList = filledData(mCityList);
	Collections.sort(SourceDateList, pinyinComparator);
	// The adapter gets the same list object the click handler reads, so keeping one list keeps
	// positions aligned.
	adapter = new School_CityListView_Adapter(Select_City_Activity.this, SourceDateList);
	mList.setAdapter(adapter);
	
	
		
    }

    @Override
    protected void initListener() {
     // 返回
	mSelect_cityBack.setOnClickListener(this);
	mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is looked up in SourceDateList because rows are in sorted order; using
		// mCityList here would return the wrong region.
		School_City_Bean bean  = SourceDateList.get(position);
		String Id = bean.getId();
		String Name = bean.getName();
		// Id and name are stored separately under fixed keys, overwriting any earlier choice, so
		// other screens can read the last pick.
		PreferenceUtils.setPrefString(Select_City_Activity.this, "BatchCityId", Id);
		PreferenceUtils.setPrefString(Select_City_Activity.this, "BatchCityName", Name);
		// Each known tag ("1" to "4") sets the same result code with a differently targeted
		// Intent; any other tag sets no result, yet the activity still finishes below.
		if(tagId.equals("1")){
			Intent mIntent = new Intent(Select_City_Activity.this, Surface_DeatilsActivity.class);
		setResult(resultCode, mIntent);
		}else if(tagId.equals("2")){
			Intent mIntent = new Intent(Select_City_Activity.this, Select_Before_PrecedenceActivity.class);
		setResult(resultCode, mIntent);
		
		}else if(tagId.equals("3")){
			Intent mIntent = new Intent(Select_City_Activity.this, Batch_Line_Activity.class);
		setResult(resultCode, mIntent);
		
		}else if(tagId.equals("4")){
			Intent mIntent = new Intent(Select_City_Activity.this, Select_Before_Batch_Line_Activity.class);
			setResult(resultCode, mIntent);
			
			}
		
		// Runs whatever the tag, so tapping a row always closes the screen after the preference
		// write.
		finish();
	    }
	});
    }
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.select_cityBack:
	    // 返回
	    finish();
	    break;
	default:
	    break;
	}
    }
    
    /**
     * Builds a new list of copies rather than changing the input, so mCityList keeps its original
     * order and beans.
     */
    private List<School_City_Bean> filledData(List<School_City_Bean> date) {
	    List<School_City_Bean> mSortList = new ArrayList<School_City_Bean>();
	  
	    for (int i = 0; i < date.size(); i++) {
	        // Each copy takes over name, id and checked flag, then gets a sort letter from the
	        // first character of characterParser.getSelling(name), upper-cased.
	        School_City_Bean sortModel = new School_City_Bean();
	        sortModel.setName(date.get(i).getName());
	        sortModel.setId(date.get(i).getId());
	        sortModel.setIschecked(date.get(i).isIschecked());
	        // 汉字转换成拼音
	        String sortString = characterParser.getSelling(date.get(i).getName()).substring(0, 1).toUpperCase();
	        // 正则表达式，判断首字母是否是英文字母
	        if (sortString.matches("[A-Z]")) {
	  	            // For example, if getSelling returns a string starting with "b", sortString is
	  	            // "B", which matches [A-Z] and becomes the letter.
	  	            sortModel.setSortLetters(sortString.toUpperCase());
	        } else {
	            // Any first character outside A to Z, such as a digit or symbol, falls into the
	            // shared "#" group.
	            sortModel.setSortLetters("#");
	        }
	        	  	  mSortList.add(sortModel);
	    }
	    return mSortList;
	  	  
	  }
    
}
