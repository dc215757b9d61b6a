/*
 * Opens a device settings screen for this app, choosing the target by an exact match on the device
 * manufacturer. Each listed manufacturer maps either to an explicit component or to a settings
 * action. Any other device gets an action plus a package URI for this app. If the launch throws, a
 * fallback action is started instead.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class IntentHelper {
	
	/**
     * 获取手机厂商
     * @return 手机厂商
     */
    public static String getManufacturer() {
        // openSettings compares this raw build value with equals, so a match must be exact,
        // including letter case.
        String Manufacturer = Build.MANUFACTURER;
        return Manufacturer;
    }
    
    public static void openSettings(Context context){
		  Intent intent = new Intent();
		  try {
		       // The flag lets the launch work from a non-Activity context.
		       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		       ComponentName comp;
		       Log.e(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+getManufacturer());
		       if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
		          comp = new ComponentName(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
		       } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
		          // Branches that set an action leave comp null, so the intent resolves by its
		          // action.
		          intent.setAction(StringDecoder.decode(new byte[]{},new byte[]{}));
		          comp = null;
		       } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
		          // unflattenFromString parses the "package/class" form and returns null when
		          // there is no slash.
		          comp = ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{},new byte[]{})); 
		       } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
		    	  comp = ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{},new byte[]{})); 
		       } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
		    	  comp = ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{},new byte[]{})); 
		       } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
			      comp = ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{},new byte[]{})); 
		       } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
			      comp = ComponentName.unflattenFromString(StringDecoder.decode(new byte[]{},new byte[]{})); 
		       } else if (getManufacturer().equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
		          comp = new ComponentName(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));  	  
		       } else {
		    	   Log.e(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
		           intent.setAction(StringDecoder.decode(new byte[]{},new byte[]{}));  		
		           // Uri.fromParts builds a scheme:package URI that points the screen at this
		           // app's package.
		           Uri uri = Uri.fromParts(StringDecoder.decode(new byte[]{},new byte[]{}), context.getPackageName(), null);  
		           intent.setData(uri);
		           comp = null;
		       }
		       // A null comp clears any explicit target and leaves resolution to the action.
		       intent.setComponent(comp);
		       // If nothing resolves, startActivity throws and control passes to the catch block.
		       context.startActivity(intent);
		       // The toast is shown only when the launch returned without throwing.
		       ToastHelper.show(context, StringDecoder.decode(new byte[]{},new byte[]{}));
	    } catch (Exception e) {
	    	Log.e(StringDecoder.decode(new byte[]{},new byte[]{}), e.getLocalizedMessage());
	        // The fallback intent also carries NEW_TASK for non-Activity contexts.
	        context.startActivity(new Intent(StringDecoder.decode(new byte[]{},new byte[]{})).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	    }
 }
}
