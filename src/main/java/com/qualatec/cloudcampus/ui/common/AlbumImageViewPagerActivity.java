/*
 * Full-screen preview of album images in which the shown page can be added to or removed from the
 * selection. It takes the pages, the start index, the selection list and the caller's held count
 * as extras, keeps the checkbox in step with the current page, and limits picks to nine minus that
 * count. On finish, the back key or the back button it returns the edited list under
 * AlbumActivity.SELECTED_PIC_KEY, with RESULT_OK only for finish.
 */
package com.qualatec.cloudcampus.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.view.annotation.event.OnClick;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.BaseImageActivity;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.view.gallery.adapter.LocalPagerAdapter;
import com.qualatec.cloudcampus.view.gallery.touchview.GalleryViewPager;

import java.util.ArrayList;

/**
 * 
 * 相册预览
 *
 */
public class AlbumImageViewPagerActivity extends BaseImageActivity implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.tv_indicator_info)
	private TextView indicatorText;

	@ViewInject(R.id.vPager_album_image)
	private GalleryViewPager viewPager;
	
	@ViewInject(R.id.chk_album_preview_photos_select)
	private CheckBox selectCheckBox;
	
	@ViewInject(R.id.btn_media_preview_finish)
	private Button finishButton;
	
	@ViewInject(R.id.imgBtn_back)
	private ImageButton backButton;
	
	/**
	 * Index into imagePaths of the page shown; both checkbox handlers act on this page.
	 */
	private int currentPage;
	/**
	 * Starts empty, so updateIndicator reads size 0 rather than null until initData replaces it.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private ArrayList<String> selectedPaths;
	private int selectedCount;
	
	public static final String EXTRA_PAGE_IMAGES = "page_images";
	public static final String EXTRA_PAGE_INDICATOR = "page_indicator";
	public static final String EXTRA_SELECTED_IMAGES = "selected_images";
	public static final String EXTRA_SELECTED_PIC_COUNT = "selected_pic_count";
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		String path = imagePaths.get(position);
		// The checkbox shows whether the newly shown page's path is already in the selection.
		if(selectedPaths != null && selectedPaths.contains(path)){
			selectCheckBox.setChecked(true);
		}else{
			selectCheckBox.setChecked(false);
		}
		currentPage = position;
		updateIndicator();
	}

	@Override
	public void initViews() {
		updateIndicator();
	}
	
	private void updateIndicator(){
		// Shows a 1-based page number: index 0 of 12 images formats as 1 and 12.
		indicatorText.setText(String.format(getResources().getString(R.string.album_indicator_format), (currentPage+1),imagePaths.size()));
	}

	@Override
	public void initData(Bundle bundle) {
		currentPage = getIntent().getIntExtra(EXTRA_PAGE_INDICATOR, 0);
		imagePaths = getIntent().getStringArrayListExtra(EXTRA_PAGE_IMAGES);
		selectedPaths = getIntent().getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
		selectedCount = getIntent().getIntExtra(EXTRA_SELECTED_PIC_COUNT,0);
		viewPager.setAdapter(new LocalPagerAdapter(this, imagePaths));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(currentPage);
		if(selectedPaths!=null && selectedPaths.contains(imagePaths.get(currentPage))){
			selectCheckBox.setChecked(true);
		}else{
			selectCheckBox.setChecked(false);
		}
		updateSureButton();
		updateIndicator();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_album_imageview_pager;
	}
	
	/**
	 * Unlike the grid screen's version, this disables finish when nothing is picked. Example: with
	 * 2 held and 3 picked, the format gets 3 and 7.
	 */
	private void updateSureButton(){
		if(selectedPaths != null && selectedPaths.size() > 0){
        	finishButton
        	.setText(String.format(
        			getResources().getString(R.string.album_sure_format), 
        			selectedPaths.size(),
        			(9-selectedCount)));
        	finishButton.setEnabled(true);
        }else{
        	finishButton.setText(getResources().getString(R.string.album_sure));
        	finishButton.setEnabled(false);
        }
	}
	
	@OnClick(R.id.chk_album_preview_photos_select)
	public void checkboxClick(View v){
		 if(selectedPaths == null){
			 selectedPaths = new ArrayList<String>();
		 }
		// The box has already toggled when this runs, so checked means the user just ticked it; at
		// the limit the tick is undone. Example: with 2 held the limit is 7, so an eighth pick
		// shows the prompt and is unchecked.
		if (selectCheckBox.isChecked()) {
			if(selectedPaths != null && selectedPaths.size() >= (9-selectedCount)){
				ToastUtil.showFormat(getResources().getString(R.string.album_select_pic_prompt), Toast.LENGTH_SHORT, new Object[]{(9-selectedCount)});
				selectCheckBox.setChecked(false);
				return;
			}
			selectedPaths.add(imagePaths.get(currentPage));
		} else {
			if(selectedPaths != null && selectedPaths.size()>0){
				selectedPaths.remove(imagePaths.get(currentPage));
			}
		}
		updateSureButton();
	}
	
	@OnClick(R.id.ll_chk_album_preview_photos_select_wrap)
	public void checkboxWrapClick(View v){
		if (selectedPaths == null) {
			selectedPaths = new ArrayList<String>();
		}
		// The wrapper does not toggle the box itself, so the state is read before the change and
		// set here; at the limit nothing changes.
		if (!selectCheckBox.isChecked()) {
			if(selectedPaths != null && selectedPaths.size() >= (9-selectedCount)){
				ToastUtil.showFormat(getResources().getString(R.string.album_select_pic_prompt), Toast.LENGTH_SHORT, new Object[]{(9-selectedCount)});
				return;
			}
			selectCheckBox.setChecked(true);
			selectedPaths.add(imagePaths.get(currentPage));
		} else {
			selectCheckBox.setChecked(false);
			if(selectedPaths != null && selectedPaths.size()>0){
				selectedPaths.remove(imagePaths.get(currentPage));
			}
		}
		updateSureButton();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the edited list as cancelled, and AlbumActivity still keeps it because it
		// reads the list before the result code.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finishWithResult(RESULT_CANCELED);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@OnClick(R.id.btn_media_preview_finish)
	public void selectFinish(View v){
		finishWithResult(RESULT_OK);
	}
	
	@OnClick(R.id.imgBtn_back)
	public void back(View v){
		finishWithResult(RESULT_CANCELED);
	}
	
	private void finishWithResult(int result){
		Bundle bundle = new Bundle();
		// Put on the launching intent under AlbumActivity's key, where AlbumActivity reads it for
		// request 100.
		bundle.putStringArrayList(AlbumActivity.SELECTED_PIC_KEY, selectedPaths);
    	Intent intent = getIntent();
    	intent.putExtras(bundle);
    	setResult(result, intent);
    	finish();
	}
	
}
