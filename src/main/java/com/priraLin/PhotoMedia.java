/*
 * Shows one picture downloaded over HTTP and can save a JPEG copy of it to the snapshot folder on
 * external storage. The url extra is used as the file name under /pic/ on the serviceIp host from
 * the saved options. It is also shown in pictureName and used as the name of the saved file. The
 * download runs on a worker thread and hands the Bitmap back to the UI thread. There it is stored
 * in the bitmap field that the save button reads.
 */
package com.priraLin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片浏览
 */
public class PhotoMedia extends Activity implements View.OnClickListener {
    private String url;
    /**
     * Resolved once, when the class is loaded, and shared by all instances.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    private Button backBtn, backupsBtn;
    private StringBuffer bitmapurl = new StringBuffer();
    private ImageView picture_true;
    private TextView pictureName;
    /**
     * Written only on the UI thread. It stays null until the download ends, and also stays null
     * when the download fails.
     */
    private Bitmap bitmap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photomedia_activity);
        url = getIntent().getExtras().getString("url");
        // The pictures lie in /pic/ on the platform server that the settings name.
        bitmapurl.append("http://" + Option.Read(this).serviceIp + "/pic/");
        bitmapurl.append(url);
        System.out.println(url);
        initComponent();
    }

    public void initComponent() {
        backBtn = (Button) findViewById(R.id.photomedia_back);
        backupsBtn = (Button) findViewById(R.id.photomedia_backups);
        backBtn.setOnClickListener(this);
        backupsBtn.setOnClickListener(this);
        picture_true = (ImageView) findViewById(R.id.picture_true);
        // The image is fetched off the UI thread when the screen is built, and the ImageView gets
        // null if the fetch failed.
        new Thread(new Runnable() {
            public void run() {
                final Bitmap fetched = getHttpBitmap(bitmapurl.toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Set on the UI thread, the same thread as the save handler that reads it.
                        bitmap = fetched;
                        picture_true.setImageBitmap(fetched);
                    }
                });
            }
        }).start();
        pictureName = (TextView) findViewById(R.id.picture_true_name);
        pictureName.setText(url);
        picture_true.requestFocus();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photomedia_back:
                finish();
                break;
            case R.id.photomedia_backups:
            	// Saving happens only when external storage is mounted; otherwise a toast says the
            	// card is not present.
            	if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
        		try {
					File file = new File(path+"/snapshot");
					// The result of mkdirs is not checked. If the folder still does not exist,
					// opening the output stream below throws FileNotFoundException, which leads to
					// the failure toast.
					if (!file.exists()) {
						file.mkdirs();
					}
					File myCaptureFile = new File(path+"/snapshot/"+pictureName.getText().toString());
					// Rejects names that resolve outside snapshot, such as "../x.jpg", and a picture
					// that was not fetched. The IOException is caught below, which tells the user.
					if (!myCaptureFile.getCanonicalPath().startsWith(
							file.getCanonicalPath() + File.separator)) {
						throw new IOException("Invalid file name: " + pictureName.getText().toString());
					}
					if (bitmap == null) {
						throw new IOException("No picture: " + bitmapurl);
					}
					System.out.println(path+"/snapshot"+pictureName.getText().toString());
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(myCaptureFile));
					// Saves the displayed image as JPEG at quality 60.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
					bos.flush();
					bos.close();
					// The success toast appears only after the stream has been flushed and closed
					// without an exception.
					Toast.makeText(PhotoMedia.this, "保存成功", 500).show();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(PhotoMedia.this, "保存失败", 500).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(PhotoMedia.this, "保存失败", 500).show();
				}
            	}else
            	{
            		Toast.makeText(PhotoMedia.this, "SD卡未装入", 500).show();
            	}
                break;
        }
    }
    
    /**
	 * 从网络获取图片
	 * @param url 
	 * @return 图片
	 */
	public static Bitmap getHttpBitmap(String url)
	{
		URL myFileURL;
		Bitmap bitmap = null;
		try
		{
			// Any failure is caught and gives null, so the caller must handle a null Bitmap. This
			// covers a malformed URL, a connect timeout of 6000 ms, an HTTP error status (for
			// which getInputStream throws) and an I/O error. decodeStream also returns null for
			// data it cannot decode.
			myFileURL = new URL(url);
			HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return bitmap;
	}  
}
