/*
 * Decodes image files at reduced size and can turn them upright. decodeSampledBitmap first reads
 * only the image bounds and passes them to calculateInSampleSize to pick a whole-number shrink
 * factor. It then decodes with that factor, asks getExifRotation for the stored orientation and,
 * when that is nonzero, returns a rotated copy instead.
 */
package com.obsavel.videoeditor.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtil {
	public static int calculateInSampleSize(BitmapFactory.Options options,

	int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Images already within both limits keep a factor of 1. Otherwise each side's ratio is
		// rounded and the smaller one wins: 4000x3000 for 1000x1000 gives ratios 4 and 3, so 3.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率 as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// A rounded ratio can be 0 when one side is well under its target. Height 1200 for 3000
		// rounds to 0 while width 2000 for 1000 gives 2, so the minimum of 0 is raised to 1 here.
		if(inSampleSize < 1)
		{
			inSampleSize = 1;
		}
		return inSampleSize;
	}

	/** 
	 * 读取照片旋转角度 
	 *  
	 * @param path 
	 *            照片路径 
	 * @return 角度 
	 */  
	public static int getExifRotation(String path) { 
		  
	    // Stays 0 when the file cannot be read, when the tag is absent (read as -1), or when it
	    // holds any orientation other than the three rotations below.
	    int degree = 0;  

	    ExifInterface exif = null;

		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		} 

	    if (exif != null) {  
	        // 读取图片中相机方向信息  
	        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);  
	        switch (ori) {  
	        case ExifInterface.ORIENTATION_ROTATE_90:  
	            degree = 90;  
	            break;  
	        case ExifInterface.ORIENTATION_ROTATE_180:  
	            degree = 180;  
	            break;  
	        case ExifInterface.ORIENTATION_ROTATE_270:  
	            degree = 270;  
	            break;  
	        }  
	    }  
	    return degree;  
	}   

	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth,int reqHeight,boolean isNeedRotate) {
		// 首先不加载图片,仅获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
		options.inJustDecodeBounds = true;
		// 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
		BitmapFactory.decodeFile(pathName, options);
	 
		// 计算压缩比例,如inSampleSize=4返回的图片范围是原始范围的1/4
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	 
		// 当inJustDecodeBounds设为false时BitmapFactory.decode...就会返回图片对象了
		options.inJustDecodeBounds = false;
		// 利用计算的比例值获取压缩后的图片对象
		Bitmap bitmapTemp = BitmapFactory.decodeFile(pathName, options);
		
		//set bitmap rotation
		if(isNeedRotate)
		{
			int exifRotation=getExifRotation(pathName);
			// Only 90, 180 or 270 reach here. The filtered createBitmap draws the rotated copy,
			// and the source is recycled because the caller receives only the copy.
			if(exifRotation%360!=0)
			{
				Matrix m=new Matrix();
				m.postRotate((float)exifRotation);
				Bitmap rotImage=Bitmap.createBitmap(bitmapTemp,0,0,bitmapTemp.getWidth(),bitmapTemp.getHeight(),m,true);
				if(!bitmapTemp.isRecycled())
				{
					bitmapTemp.recycle();
				}
				return rotImage;
			}
			
		}

		return bitmapTemp;
	}
}
