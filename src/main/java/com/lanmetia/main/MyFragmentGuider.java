/*
 * Shows one full-screen guide image per page, chosen by a page index from 0 to 4. The two-argument
 * constructor stores the context and index, saves the index in the arguments bundle, and refills
 * the static list with all five images. onCreateView shows list.get(index) and hides the confirm
 * image. When the system recreates a page through the empty constructor, ctx is null, so
 * onCreateView builds a new instance from the saved index to get the context and reload the list.
 */
package com.lanmetia.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmetia.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

 @SuppressLint("ValidFragment")
public class MyFragmentGuider extends Fragment {
	 private int index;
	 private Context ctx;
	 ImageLoader loader;
	 /**
	  * Static, so every page shares it; each construction replaces it with five freshly decoded
	  * bitmaps.
	  */
	 public static ArrayList<Bitmap> list;
	 // 旋转或进程被回收后系统用它重建页面，见onCreateView
	 public MyFragmentGuider(){
	 }
	 @SuppressLint("ValidFragment")
	public MyFragmentGuider(Context ctx,int index){
		 this.ctx=ctx;
		 this.index=index;
		 Bundle args = new Bundle();
		 args.putInt("index", index);
		 setArguments(args);
		 list = new ArrayList<Bitmap>();
		 list.add(readBitMap(ctx, R.drawable.bg_001));
		 list.add(readBitMap(ctx, R.drawable.bg_002));
		 list.add(readBitMap(ctx, R.drawable.bg_003));
		 list.add(readBitMap(ctx, R.drawable.bg_004));
		 list.add(readBitMap(ctx, R.drawable.bg_005));
	 } 
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (ctx == null) {
			// 系统重建的页面：按保存的页码取上下文并重新读取引导图
			MyFragmentGuider restored = new MyFragmentGuider(getActivity(), getArguments().getInt("index"));
			ctx = restored.ctx;
			index = restored.index;
		}
		View view = View.inflate(ctx, R.layout.activity_login_guider_fragment,null);
		ImageView ok = (ImageView) view
				.findViewById(R.id.activity_guider_ok);
		ImageView bg = (ImageView)view.findViewById(R.id.guider_bg);
		
		
		// Every index from 0 to 4 hides the ok view; any other index leaves the background unset
		// and ok visible.
		if(index == 0){
			bg.setImageBitmap(list.get(0));
			ok.setVisibility(View.GONE);
		}else if(index == 1){
			bg.setImageBitmap(list.get(1));
			ok.setVisibility(View.GONE);
		}else if(index ==2){
			bg.setImageBitmap(list.get(2));
			ok.setVisibility(View.GONE);
		}else if(index ==3){
			bg.setImageBitmap(list.get(3));
			ok.setVisibility(View.GONE);
		}else if(index ==4){
			bg.setImageBitmap(list.get(4));
			ok.setVisibility(View.GONE);
		}
		
		
		return view;
	}
	
	
	public Bitmap readBitMap(Context context, int resId){  
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha; for
        // example, 1080 x 1920 takes about 4 MB instead of about 8 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  
        //获取资源图片  
        InputStream is = context.getResources().openRawResource(resId);  
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
        try {
            // A failure to close is only logged, and the decoded bitmap is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }  

}
