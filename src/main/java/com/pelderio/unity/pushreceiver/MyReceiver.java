/*
 * Shows scheduled local notifications and re-arms their alarms after a reboot. Each slot numbered
 * 1 to 5 keeps its data in the default SharedPreferences under keys built from a prefix plus the
 * slot number: "info" holds the text, "requestCode" marks the slot as active, and "time" and
 * "Systime" hold timing values. onReceive passes an alarm broadcast to pushNotification, and on
 * boot it calls setNotificationTime for each active slot. setNotificationTime builds the alarm
 * that later arrives back at onReceive, with the slot number as both the PendingIntent request
 * code and the "code" extra. Slots 1 to 3 fire daily at fixed hours, slot 4 fires once, and slot 5
 * repeats every 24 hours after its last showing.
 */
package com.pelderio.unity.pushreceiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pelderio.unityplugin.Platform;

import java.util.Date;

/**
 * Receives two broadcasts: the "com.pelderio.MyReceiver" alarm that shows a stored notification,
 * and boot completion, which re-arms the alarms because the system drops them on reboot.
 */
public  class MyReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) 

	{
	     SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( context );
		
	     
	     // A missing "code" extra reads as 0, so such a broadcast shows nothing.
	     if("com.pelderio.MyReceiver".equals(intent.getAction())){
	    	 int requestCode=intent.getIntExtra("code",0);
	    	 if(requestCode!=0){
	    		 pushNotification(requestCode,sharedPref,context,intent);	    		
	    	 }
	     }
	     
	    if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())){
	    	// A slot is re-armed only when its "requestCodeN" key holds N itself; an absent key
	    	// reads 0 and is skipped.
	    	if(sharedPref.getInt( "requestCode1",0)==1){
	    	
	    		setNotificationTime(1,sharedPref,context,intent);
	    	
	    	}
	    	if(sharedPref.getInt( "requestCode2",0)==2){
		    	
	    		setNotificationTime(2,sharedPref,context,intent);
	    	
	    	}
	    	
			if(sharedPref.getInt( "requestCode3",0)==3){
		    	
	    		setNotificationTime(3,sharedPref,context,intent);
	    	
	    	}
	    	
			if(sharedPref.getInt( "requestCode4",0)==4){
		    	
	    		setNotificationTime(4,sharedPref,context,intent);
	    	
	    	}
			
			if(sharedPref.getInt( "requestCode5",0)==5){
		    	
	    		setNotificationTime(5,sharedPref,context,intent);
	    	
	    	}
	    }

	}
	

	/**
	 * Shows the stored text for a slot, then updates that slot's keys. When no "info" key exists,
	 * the default "" literal comes back and nothing is shown; any exception is printed and
	 * dropped.
	 */
	public void pushNotification(int requestCode,SharedPreferences sharedPref,Context context,Intent intent) {

		try {       
		       SharedPreferences.Editor editor = sharedPref.edit();
		       String info =sharedPref.getString("info"+requestCode,"");
		       if(info!=""){
					NotificationManager mNotification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// 这里id需要和下面的 PendingIntent 中的request Code 一致
					// 图标
					
					int iconID=context.getResources().getIdentifier( "ic_launcher", "drawable", context.getPackageName());

					Notification notification = new Notification(
					iconID,
							info,
							System.currentTimeMillis());
					
					// Auto-cancel removes the notification once the user taps it.
					notification.flags=Notification.FLAG_AUTO_CANCEL;
					
					// A tap opens the Platform activity; the per-slot request code with
					// FLAG_CANCEL_CURRENT replaces an older tap intent for the same slot.
					Intent intent1 = new Intent( context, Platform.class);
					// PendingIntent        
					PendingIntent pendingIntent  = PendingIntent.getActivity(context, requestCode, intent1,PendingIntent.FLAG_CANCEL_CURRENT);
					 
					notification.setLatestEventInfo( context, "天天忍者", info, pendingIntent );
					// The slot number is the notification id, so a new showing of a slot replaces
					// the one still on screen.
					mNotification.notify(requestCode, notification );
					// Slot 4 is one-shot: its keys are deleted so the next boot does not re-arm
					// it. Slot 5 stores the time of this showing, which setNotificationTime uses
					// to restore the 24-hour rhythm.
					if(requestCode==4){
						editor.remove("info"+requestCode);
						editor.remove("requestCode"+requestCode);
						editor.remove("time"+requestCode).commit();
					}else if(requestCode==5){
						editor.remove("Systime"+requestCode);
						editor.putLong("Systime"+requestCode, System.currentTimeMillis()).commit();
					}
		       }
		      
		 } catch( Exception e ) { e.printStackTrace();}
		}
	
	/**
	 * Sets the alarm for one slot from the local clock and the stored keys; a code outside 1 to 5
	 * builds the PendingIntent but sets no alarm.
	 */
	public void setNotificationTime(int requestCode,SharedPreferences sharedPref,Context context,Intent intent){

		AlarmManager  am = ( AlarmManager )context.getSystemService(Context.ALARM_SERVICE);
		 
		    Date date=new Date();
		   		   
		    int currHour=date.getHours();
		    
		    int currMinute=date.getMinutes();
		    
		    int currSecond=date.getSeconds();
		  
		    long time=sharedPref.getLong("time"+requestCode,0);
		    
		    long sysTime=sharedPref.getLong("Systime"+requestCode,0);
		    
		    int secondToMidnoon=0;
		    if(currHour<12){
		    	// Milliseconds to the next 12:00:00, e.g. at 09:30:20: 2*3600 + 29*60 + 40 = 8980
		    	// s, which lands exactly on noon.
		    	secondToMidnoon=(12-currHour-1)*60*60+(60-currMinute-1)*60+(60-currSecond);
		    	secondToMidnoon=secondToMidnoon*1000;
		    	
		    }else{
		    	// From 12:00 on this counts to midnight and adds 12 hours, e.g. at 14:10:00: 35400
		    	// s to midnight + 43200 s gives tomorrow noon; at exactly 12:00:00 the next alarm
		    	// is 24 hours away.
		    	secondToMidnoon=(24-currHour-1)*60*60+(60-currMinute-1)*60+(60-currSecond)+60*60*12;
		    	secondToMidnoon=secondToMidnoon*1000;
		    	
		    }
		    
		    int secondToDinner=0;
		    if(currHour<18){
		    	// Same count toward 18:00, with the same next-day rule from 18:00 on.
		    	secondToDinner=(18-currHour-1)*60*60+(60-currMinute-1)*60+(60-currSecond);
		    	secondToDinner=secondToDinner*1000;
		    }else{
		    	secondToDinner=(24-currHour-1)*60*60+(60-currMinute-1)*60+(60-currSecond)+60*60*18;
		    	secondToDinner=secondToDinner*1000;
		    	
		    }
		    // The slot 3 hour, 15:00.
		    int timesyj=15;
            int secondToAfternoon =0;
            if(currHour<timesyj){
            	secondToAfternoon=(timesyj-currHour-1)*60*60+(60-currMinute-1)*60+(60-currSecond);
		    	secondToAfternoon=secondToAfternoon*1000;
		    }else{
		    	secondToAfternoon=(24-currHour-1)*60*60+(60-currMinute-1)*60+(60-currSecond)+60*60*timesyj;
		    	secondToAfternoon=secondToAfternoon*1000;
		    	
		    }
		    // The action matches the one onReceive checks, and the "code" extra selects the slot
		    // when the alarm fires.
		    Intent intent1 = new Intent("com.pelderio.MyReceiver"); 
		  
	        intent1.putExtra("code",requestCode);
		    
		    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent1,PendingIntent. FLAG_CANCEL_CURRENT);
		    
		    Log.d("syj", "requestCode:"+requestCode);
		    switch(requestCode){
		    case 1:
		    	// The first alarm fires at the computed time, then repeats every day.
		    	am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+secondToMidnoon,AlarmManager.INTERVAL_DAY, pendingIntent);
		    	break;
		    case 2:
		    	am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+secondToDinner,AlarmManager.INTERVAL_DAY, pendingIntent);
		    	break;
		    case 3:
		    	am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+secondToAfternoon,AlarmManager.INTERVAL_DAY, pendingIntent);
		    	break;
		    case 4:
		    	// The remaining delay is "time4" minus the time elapsed since "Systime4". For
		    	// example, a 1-hour delay saved 20 minutes ago leaves 2,400,000 ms. If either key
		    	// is 0, no alarm is set.
		    	if(time!=0&&sysTime!=0){
		    		long pushTime=time-(System. currentTimeMillis()-sysTime);
		    		if(pushTime>0){
		    			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+pushTime, pendingIntent);
		    		
		    		}else {
			    		// A trigger time of 0 is already past, so AlarmManager delivers the alarm
			    		// at once.
			    		am.set(AlarmManager.RTC_WAKEUP, 0, pendingIntent);
			    	
		    		}
		    	}
		    	break;
		    case 5:
			    if(sysTime!=0){
		    		// The time left until 24 hours after the last show. If that is already past,
		    		// it is shown now and then resumes on the next 24-hour step.
		    		long  pushTime=AlarmManager.INTERVAL_DAY-(System. currentTimeMillis()-sysTime);
		    		
		    		if(pushTime>0){
			    		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+pushTime, AlarmManager.INTERVAL_DAY,pendingIntent);
		    		}else{
		    			// With the last showing 30 hours ago, pushTime is -6 h. The slot is shown
		    			// now, and the first repeat falls 18 hours from now, which is 48 hours
		    			// after the old "Systime5".
		    			pushNotification(requestCode,sharedPref,context,intent);
			    		am.setRepeating(AlarmManager.RTC_WAKEUP, AlarmManager.INTERVAL_DAY+pushTime+System. currentTimeMillis(), AlarmManager.INTERVAL_DAY,pendingIntent);
		    	
		    		}
		    	}
			  
		    	break;
		    }
	
	}
}
