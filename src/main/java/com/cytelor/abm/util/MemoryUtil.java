package com.cytelor.abm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.List;

public class MemoryUtil {

	public static int show(Context context, int monitoringPid) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

		int pid = 0;
		// A known pid skips the process lookup. Callers pass back the returned pid so the search
		// runs only until it succeeds.
		if(monitoringPid > 0){
			pid = monitoringPid;
		}else{
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			if (list == null)
				return 0;
			for (ActivityManager.RunningAppProcessInfo process : list) {
				// Only the process named "com.syrario" is measured. Returns 0 when it is not
				// found, so the next call searches again.
				if (process.processName.equalsIgnoreCase("com.syrario")) {
					pid = process.pid;
					break;
				}
			}
		}
		if(pid > 0){
			int[] myMempid = new int[1];
			myMempid[0] = pid;
			Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(myMempid);
			if (memoryInfo != null && memoryInfo.length > 0) {
				android.os.Debug.MemoryInfo my_debug_meminfo = memoryInfo[0];
				// Memory figures are in KB. The USS and RSS labels show private dirty and shared
				// dirty totals.
				LogUtil.e("MemoryInfo: "
						// Returns a total PSS memory in Kb
						+ "PSS=" + my_debug_meminfo.getTotalPss() + "KB "
						// Returns a total private dirty memory usage in Kb
						+ "USS=" + my_debug_meminfo.getTotalPrivateDirty() + "KB "
						// Returns a total shared dirty memory usage in Kb
						+ "RSS=" + my_debug_meminfo.getTotalSharedDirty() + "KB");
			}
		}
		return pid;
	}

	public static void monitor(Context context) {
	}
}
