/*
 * Lets the user pick photos from the device's MediaStore. LoadImagesTask queries images newest
 * first on a background thread and groups them into folders on the first full load. The results
 * fill a three-column grid, whose first cell is a camera tile when all photos are shown. The user
 * switches folders through a popup list, and a "hide" EventBus string then reloads the grid for
 * the chosen folder. Selections live in selectedPaths, counted against nine minus the count the
 * caller passes in, and are edited in the preview pager and returned through the launching intent.
 * In clip mode a captured photo goes on to ClipActivity, whose cropped path is returned instead.
 */
package com.qualatec.cloudcampus.ui.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.qualatec.appframework.AppContext;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.view.annotation.event.OnClick;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.image.DisplayOptions;
import com.qualatec.cloudcampus.ui.ClipActivity;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.util.DisplayUtil;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 相册
 *
 */
public class AlbumActivity extends BaseTitleActivity{
	
	/**
	 * Extra keys shared with callers and the preview pager. SELECTED_PIC_KEY carries the selection
	 * list both in and out, except after clipping, when it carries a single path string.
	 */
	public static final String CLIP_PIC_KEY = "clip_pic";
	public static final String SELECTED_PIC_KEY = "selected_pic";
	public static final String SELECTED_COUNT_KEY = "selected_pic_count";
	
	/**
	 * Result extras: CAMERA_FILE_KEY returns a captured photo path with result code 1, and
	 * LOAD_PATH_KEY and FOLDER_NAME_KEY are read back for request 101.
	 */
	public static final String CAMERA_FILE_KEY = "camera_file";
	public static final String LOAD_PATH_KEY = "load_path";
	public static final String FOLDER_NAME_KEY ="folder_name";
	
	@ViewInject(R.id.gv_media_in_folder)
	private GridView mediaGrid;
	
	@ViewInject(R.id.btn_media_finish)
	private Button finishButton;
	
	@ViewInject(R.id.tv_media_folder_switch)
	private TextView folderSwitchText;
	
	private View footerBar;
	private BaseAdapter gridAdapter;
	
	/**
	 * Paths picked on this screen; it stays null until the caller passes one, sure() creates it,
	 * or the preview pager returns one.
	 */
	ArrayList<String> selectedPaths;
	/**
	 * Count the caller already holds, so nine minus it is the room left for new picks.
	 */
	int selectedCount;
	/**
	 * The launching intent, reused as the result so extras the caller sent come back with the
	 * selection.
	 */
	private Intent resultIntent;
	
	// 创建pop
	private ListView folderListView;
	private BaseListAdapter<AlbumFolder> folderAdapter;
	private View popupContentView;
	/**
	 * Static, so it outlives this instance; onEventMainThread dismisses it through the class name.
	 */
	private static PopupWindow popupWindow;
	
	/**
	 * Built once, from the first unfiltered load, with the all-photos entry at index 0; later
	 * loads never rebuild it.
	 */
	private ArrayList<AlbumFolder> albumFolders;
	/**
	 * The grid's current data list, including the "Camera" sentinel at index 0 in the all-photos
	 * view; adapter positions index into it.
	 */
	ArrayList<String> imagePaths;
	
	/**
	 * Row of albumFolders that onEventMainThread treats as the chosen folder.
	 */
	int folderIndex;
	/**
	 * Folder filter for the next load; empty or null means all photos.
	 */
	String loadPath;
	private String folderName;
	private static final String HIDE_EVENT = "hide";
	private static final String CAPTURE_FILE_KEY = "captureFile";
	
	/**是否切图选择查看图片*/
    boolean clipMode = false;
    /**
     * Path of the last folder load, so choosing the same folder again does not re-query.
     */
    private String lastLoadPath;
    
    /**
     * Target of the capture read for request 202; onSaveInstanceState stores it and onCreate
     * restores it, so it survives recreation.
     */
    protected File captureFile;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreated activity has saved state, and a null saved file leaves the field as it
		// is.
		if(savedInstanceState != null){
			File captureFile2 = (File)savedInstanceState.getSerializable(CAPTURE_FILE_KEY);
			if(captureFile2 != null){
				captureFile = captureFile2;
			}
		}
		// Lets onEventMainThread receive the popup's "hide" string; onDestroy unregisters so the
		// bus stops holding this instance.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	    outState.putSerializable(CAPTURE_FILE_KEY, captureFile);
	}
	
	@Override
	public void initTitleBar() {
		setTitleText("所有照片");
		// Clip mode has no multi-selection, so the finish button and the preview action are
		// hidden.
		if(clipMode){
			finishButton.setVisibility(View.GONE);
			setRightText("");
		}else{
			setRightText(R.string.album_pic_preview);
		}
	}
	
	@Override
	public void initViews() {
		super.initViews();
		footerBar = findViewById(R.id.rl_album_footer_bar);
	}
	
	final void updateSureButton(){
		// Example: if the caller holds 2 and 3 are picked here, the format gets 3 and 7. With
		// nothing picked, the plain label is shown.
		if(selectedPaths != null && selectedPaths.size() > 0){
        	finishButton
        	.setText(String.format(
        			getResources().getString(R.string.album_sure_format), 
        			selectedPaths.size(),
        			(9-selectedCount)));
        }else{
        	finishButton.setText(getResources().getString(R.string.album_sure));
        }
	}
	
	@Override
	public void onLeftClick(View v) {
		// Cancelling returns the launching intent unchanged, because every path that adds extras
		// to it also finishes.
		setResult(RESULT_CANCELED, resultIntent);
    	finish();
	}
	
	@Override
	public void onRightClick(View v) {
		// Previews only the picked images, starting at the first; the pager gets the same list as
		// both its pages and its selection.
		if(selectedPaths != null && selectedPaths.size()>0){
    		openImagePager(selectedPaths, 0);
        }
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_album;
	}
	 
	@Override
	public void initData(Bundle bundle) {
		super.initData(bundle);
		resultIntent = getIntent();
		// Extras may be absent, in which case selectedPaths is null and selectedCount is 0.
		selectedPaths = resultIntent.getStringArrayListExtra(SELECTED_PIC_KEY);
		selectedCount = resultIntent.getIntExtra(SELECTED_COUNT_KEY,0);
		clipMode = resultIntent.getBooleanExtra(CLIP_PIC_KEY, false);
		// The first load runs with loadPath null, so it queries all photos and builds the folder
		// list.
		new LoadImagesTask().execute();
	}
	
	@OnClick(R.id.img_media_folder_icon)
	public void selectFolder(View v){
		showFolderPopup();
	}
	
	@OnClick(R.id.img_media_under_icon)
	public void switchFolder(View v){
		showFolderPopup();
	}
	
	@OnClick(R.id.rl_album_footer_bar)
	public void switchFolder_rl(View v){
		showFolderPopup();
	}
	
	@OnClick(R.id.btn_media_finish)
	public void sure(View v){
		Bundle bundle = new Bundle();
		// An empty list rather than null is returned when nothing was picked.
		if(selectedPaths == null){
			selectedPaths = new ArrayList<String>();
		}
		bundle.putStringArrayList(SELECTED_PIC_KEY, selectedPaths);
    	resultIntent.putExtras(bundle);
    	setResult(RESULT_OK, resultIntent);
    	finish();
	}
	
	/**
	 * Request 100; the pager edits and returns the selection list, which onActivityResult takes
	 * back whatever the result code.
	 */
	private void openImagePager(ArrayList<String> images, int selectedPosition){
		Intent intent =  new Intent(this, AlbumImageViewPagerActivity.class);
    	intent.putStringArrayListExtra(AlbumImageViewPagerActivity.EXTRA_PAGE_IMAGES, images);
    	intent.putStringArrayListExtra(AlbumImageViewPagerActivity.EXTRA_SELECTED_IMAGES, selectedPaths);
    	intent.putExtra(AlbumImageViewPagerActivity.EXTRA_PAGE_INDICATOR, selectedPosition);
    	intent.putExtra(AlbumImageViewPagerActivity.EXTRA_SELECTED_PIC_COUNT, selectedCount);
    	startActivityForResult(intent, 100);
	}
	
	/**
	 * Request 102; ClipActivity gets the source path under "original_path" and answers with
	 * "circle_path".
	 */
	private void openClipPage(String filePath){
		Intent clip = new Intent(this, ClipActivity.class);
		clip.putExtra("original_path", filePath);
		startActivityForResult(clip, 102);
	}
	
	private void showFolderPopup(){
		// Before the folder list is built, or when building it failed, there is nothing to show.
		if (albumFolders == null || albumFolders.isEmpty()) {
			return;
		}
		createFolderPopup(footerBar, albumFolders);
	}
	
	// 从所有照片集合中创建各个文件夹的集合
	private void buildFolderList(Cursor imagesInfo){
		// Runs on the task's background thread and only for unfiltered loads. The cursor is newest
		// first, so each folder's cover is its newest image and folders appear in order of their
		// newest image.
		if (albumFolders == null) {
            albumFolders = new ArrayList<AlbumFolder>();
            HashMap<String , AlbumFolder> folderMap = new HashMap<String, AlbumFolder>();

            AlbumFolder allAlbumFolder = new AlbumFolder();
            allAlbumFolder.name = "所有照片";
            allAlbumFolder.folderPath = "";
            albumFolders.clear();

            String imagePath;
            AlbumFolder parentFolder;
            // With an empty cursor the loop does not run, and the list holds only the all-photos
            // entry, with count 0 and no cover.
            int size = imagesInfo.getCount();
            imagesInfo.moveToFirst();
            for (int i = 0; i < size; i++) {
                imagePath = imagesInfo.getString(imagesInfo.getColumnIndex(Media.DATA));
                if(i == 0){
                	// Row 0 is the newest image overall, so it becomes the all-photos cover.
                	allAlbumFolder.coverPath = Scheme.FILE.wrap(imagePath);
                }
                allAlbumFolder.imageCount ++;
                File file = new File(imagePath);
                String parentPath = file.getParentFile().getAbsolutePath();
                if (folderMap.containsKey(parentPath)) {
                	folderMap.get(parentPath).imageCount ++;
                } else {
                	parentFolder = new AlbumFolder();
                	// The name is the last path segment, e.g. "/sdcard/DCIM/Camera" gives
                	// "Camera". Two directories with the same last segment stay separate entries,
                	// because the map is keyed by full path.
                	parentFolder.name     = parentPath.substring(parentPath.lastIndexOf(File.separator) + 1);
                	parentFolder.coverPath  = Scheme.FILE.wrap(imagePath);
                	parentFolder.imageCount = 1;
                	parentFolder.folderPath = parentPath;
                	folderMap.put(parentPath, parentFolder);
                    albumFolders.add(parentFolder);
                }
                imagesInfo.moveToNext();
            }
            // Inserted at index 0 after the loop, so the all-photos entry comes first; its empty
            // folderPath makes a reload query everything.
            albumFolders.add(0, allAlbumFolder);
        }
		// Folder switching is enabled only once the list exists, on the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				folderSwitchText.setEnabled(true);
			}
		});
	}
	
	
	/**
	 * 相册列表数据
	 */
	class AlbumFolder {
	    public boolean selected = false;
	    public String name;
	    public String coverPath;
	    public int imageCount;
	    /**
	     * Full directory path used as the load filter; empty for the all-photos entry.
	     */
	    public String folderPath;
	}
	
	class LoadImagesTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// Shown before the query and dismissed in onPostExecute on both outcomes.
			LoadingDialog.getInstance().show("加载照片...", getSupportFragmentManager());
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return queryImages(params);
		}
		
		/**
		 * Returns true on failure, not on success: any exception during the query, grouping or
		 * adapter build is logged and reported as an error.
		 */
		protected Boolean queryImages(Void... params){
			if (isCancelled()) {
				runOnUiThread(new TaskCancelledRunnable(this));
			}
			Cursor imagesInfo = null;
			boolean isError = false;
			try {
				// Unfiltered load: all external images, newest first. The folder list is built
				// from the same cursor before collectImagePaths rewinds it.
				if(TextUtils.isEmpty(loadPath)){
					imagesInfo = Media
							.query(getContentResolver(), 
									Media.EXTERNAL_CONTENT_URI, 
									null, null, 
									"date_added DESC");
					
					buildFolderList(imagesInfo);
					
				}else{
					// LIKE with % on both sides matches any DATA path containing loadPath, so
					// "/sdcard/DCIM" also matches files in its subdirectories.
					String[] selectionArgs = {"%"+loadPath+"%"};
					imagesInfo = Media
							.query(getContentResolver(), 
									Media.EXTERNAL_CONTENT_URI, 
									null, Media.DATA+" like ?", selectionArgs, 
									"date_added DESC");
				}
				// The adapter is made here but attached to the grid only in onPostExecute.
				gridAdapter = new AlbumGridAdapter(AlbumActivity.this, R.layout.item_album, collectImagePaths(imagesInfo));
				isError = false;
			} catch (Exception e) {
				isError = true;
				Log.e("test","加载错误",e);
			}
			return isError;
		}
		

		@Override
		protected void onPostExecute(Boolean isError) {
			super.onPostExecute(isError);
			// On error the grid keeps its previous adapter and content.
			if(isError){
				ToastUtil.show("加载错误，请重试", Toast.LENGTH_SHORT);
			}else{
				
				showContent();
				
				// imagePaths must be the adapter's own list, since convert looks up selection by
				// position in imagePaths.
				imagePaths = (ArrayList<String>) ((AlbumGridAdapter) gridAdapter).getData();
				mediaGrid.setAdapter(gridAdapter);
				// Both flags false keep thumbnails loading during scroll and fling.
				mediaGrid.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, false));
				mediaGrid.setOnItemClickListener(itemClickListener);
			}
			LoadingDialog.getInstance().dismiss();
		}
	}
	
	/**
	 * EventBus calls this on the main thread for each posted String, and only "hide" is handled.
	 * Example: choosing the all-photos row sets loadPath to "", which differs from a previous
	 * folder path, so a full reload runs; choosing the folder already shown matches lastLoadPath
	 * and skips the query.
	 */
	public void onEventMainThread(String event){
		if(HIDE_EVENT.equals(event)){
			AlbumActivity.popupWindow.dismiss();
			loadPath = albumFolders.get(folderIndex).folderPath;
			folderName = albumFolders.get(folderIndex).name;
			if (!TextUtils.isEmpty(folderName)) {
				setTitleText(folderName);
				folderSwitchText.setText(folderName);
			}
			if (loadPath != null) {
				if (!loadPath.equals(lastLoadPath)) {
					new LoadImagesTask().execute();
				}
				lastLoadPath = loadPath;
			}
		}
	}
	
	/** 
	 * create a popupWindow with the data(文件夹名字和照片数量)
	 */
	public void createFolderPopup(View father, List<AlbumFolder> mFloderClouds) {
		// 获取系统服务，LayoutInflater来"实例化"xml的view
		popupContentView = View.inflate(AppContext.getContext(), R.layout.pop_album, null);
		folderListView = (ListView) popupContentView.findViewById(R.id.lv_pop_album);

		folderAdapter = new AlbumFolderAdapter(this, AppContext.getContext(), R.layout.pop_album_item,mFloderClouds);
		folderListView.setAdapter(folderAdapter);

		// 计算popupWindow的高度
		 View listItem = folderListView.getAdapter().getView(0, null, folderListView);
		 // measure(0, 0) passes UNSPECIFIED specs, giving the row's natural height used to size
		 // the window.
		 listItem.measure(0, 0);
		 int height; 
		 int size =  mFloderClouds.size();
		 // Under five folders the window fits all rows plus 20dp and 1dp per gap; from five up it
		 // shows five rows plus 24dp and the list scrolls. Example: 3 folders with 150px rows give
		 // 450px plus 22dp; at exactly five, both formulas give 24dp extra.
		 if(size<5){
			 height = listItem.getMeasuredHeight()*size + DisplayUtil.dipToPx(20 + (size-1));
		 }else{
			 height = listItem.getMeasuredHeight()*5 + DisplayUtil.dipToPx(24.0F);
		 }

		// 创建PopupWindow对象，指定宽度和高度
		popupWindow = new PopupWindow(popupContentView, WindowManager.LayoutParams.MATCH_PARENT, height);
		// 设置动画
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 设置可以获取集点
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// With a background drawable set, focus and outside touch let a back press or a tap
		// outside dismiss the popup.
		popupWindow.setOutsideTouchable(true);
		// 显示popupWindow
		popupWindow.showAsDropDown(father);

	}
	
	@Override
	protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
		// Request codes: 100 is the preview pager, 101 returns a folder path and name, 102 is
		// ClipActivity, and 202 is a capture result for captureFile.
		switch(requestCode){
		case 102:
	            if(resultCode == RESULT_OK){
	            	// After clipping, SELECTED_PIC_KEY carries one path string rather than a list,
	            	// and the screen closes on any outcome.
	            	resultIntent.putExtra(SELECTED_PIC_KEY, data.getStringExtra("circle_path"));
	            	setResult(RESULT_OK, resultIntent);
	            }else{
	            	setResult(RESULT_CANCELED, resultIntent);
	            }
	            finish();
	            break;
		case 100:
				// Read before the result code is checked, so edits made in the pager survive even
				// when it was cancelled.
				selectedPaths = data.getStringArrayListExtra(SELECTED_PIC_KEY);
				if (resultCode == RESULT_OK) {
	            	Bundle bundle = new Bundle();
            		bundle.putStringArrayList(SELECTED_PIC_KEY, selectedPaths);
                	resultIntent.putExtras(bundle);
                	setResult(resultCode, resultIntent);
                	finish();
	            }else if(resultCode == RESULT_CANCELED){
					// Cancel only refreshes the checkmarks and the button label to the edited
					// selection.
					if (gridAdapter != null) {
						gridAdapter.notifyDataSetChanged();
					} else {
						gridAdapter = new AlbumGridAdapter(AlbumActivity.this,R.layout.item_album, imagePaths);
					}
					updateSureButton();
				}
				break;
		case 202:
				if (resultCode == RESULT_OK){
					if(clipMode == true){
						openClipPage(captureFile.getAbsolutePath());
					}else{
						resultIntent.putExtra(AlbumActivity.CAMERA_FILE_KEY, captureFile.getAbsolutePath());
						// Result code 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so
						// the caller can tell a camera photo from a grid selection.
						setResult(1, resultIntent);
						finish();
					}
				}
				break;
		case 101:
	            if (resultCode == RESULT_OK) {
	            	// Unlike the "hide" event, an empty path here does not reload.
	            	loadPath = data.getStringExtra(LOAD_PATH_KEY);
	            	folderName = data.getStringExtra(FOLDER_NAME_KEY);
	            	if(!TextUtils.isEmpty(folderName)){
	            		setTitleText(folderName);
	            	}
	            	if(!TextUtils.isEmpty(loadPath)){
	            		if (!loadPath.equals(lastLoadPath)) {
							new LoadImagesTask().execute();
						}
						lastLoadPath = loadPath;
	            	}
	            }
	            break;
		default:
				break;
	    }
	}
	
	/**
	 * 加载Adapter
	 */
	class AlbumGridAdapter extends BaseListAdapter<String>{

		public AlbumGridAdapter(Context context, int layoutId,
				List<String> data) {
			super(context, layoutId, data);
		}

		public AlbumGridAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}
		
		@Override
		protected void convert(ViewHolder viewHolder, String imgPath) {
			int position = viewHolder.getPosition();
			View convertView = viewHolder.getConvertView();
			GridView.LayoutParams p = (GridView.LayoutParams)convertView.getLayoutParams();
			// Cells are square thirds of the screen width less 3dp of spacing. If 3dp is 9px on a
			// 1080px screen, each side is (1080 - 9) / 3 = 357px.
			p.width = (DisplayUtil.getScreenWidth()-DisplayUtil.dipToPx(3.0F))/3;//设置item的宽高
			p.height = p.width;
			convertView.setLayoutParams(p);
			CheckBox chkBtn = (CheckBox) viewHolder.getView(R.id.chk_media_select);
			LinearLayout chkLayout = (LinearLayout) viewHolder.getView(R.id.ll_chk_media_select_wrap);
			ImageView imgView = (ImageView) viewHolder.getView(R.id.imgView_media_thumb);
			// The tags carry the position for the click listeners.
			chkBtn.setTag(position);
			chkLayout.setTag(position);
			
			// "Camera" is the sentinel that collectImagePaths adds; it shows the camera tile with
			// no checkbox.
			if(imgPath.equals("Camera")){
				chkBtn.setVisibility(View.GONE);
				imageLoader.displayImage(Scheme.DRAWABLE
						.wrap(String.valueOf(R.drawable.album_camera_tile)),
						imgView, DisplayOptions.getThumbnailOptions());
			}else{
				imageLoader.displayImage(Scheme.FILE.wrap(imgPath), imgView, DisplayOptions.getThumbnailOptions());
				if(clipMode == true){
					chkBtn.setVisibility(View.GONE);
				}else{
					chkBtn.setVisibility(View.VISIBLE);
					// Checked state is set on every branch because recycled views keep the old
					// one. position indexes imagePaths, which is this adapter's data.
					if (selectedPaths != null && selectedPaths.size() > 0) {
						if (selectedPaths.contains(imagePaths.get(position))) {
							chkBtn.setChecked(true);
						} else {
							chkBtn.setChecked(false);
						}
					} else {
						chkBtn.setChecked(false);
					}
					viewHolder.setOnClickListener(R.id.chk_media_select,itemCheckListener);
					// The wrapper gets its own listener, holding the checkbox and position.
					viewHolder.setOnClickListener(R.id.ll_chk_media_select_wrap, new MediaCheckWrapClickListener(this, chkBtn, position));
				}
			}
		}
	}

	/**
	 * Field initializers, so both listeners exist before any load attaches them to the grid.
	 */
	private View.OnClickListener itemCheckListener = new MediaCheckClickListener(this);
	
	/**图片列表跳转监听*/
	private AdapterView.OnItemClickListener itemClickListener = new MediaItemClickListener(this);
	
	/**收集图片路径*/
	private List<String> collectImagePaths(Cursor imagesInfo){
		// A new list on each load, since the grid shown meanwhile still reads imagePaths; the main
		// thread takes it as imagePaths with the new adapter. Rewinds the cursor, since
		// buildFolderList may have moved it to the end, then closes it.
		List<String> paths = new ArrayList<String>();
		int size = imagesInfo.getCount();
        imagesInfo.moveToFirst();
        for (int i = 0; i < size; i++) {
        	paths.add(imagesInfo.getString(imagesInfo.getColumnIndex(Media.DATA)));
        	imagesInfo.moveToNext();
        }
        imagesInfo.close();
        // Only the all-photos view gets the "Camera" tile at index 0, which shifts every grid
        // position one past its cursor row.
        if(TextUtils.isEmpty(loadPath)){
        	paths.add(0,"Camera");
        }
        return paths;
	}
	
}
