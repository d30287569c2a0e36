/*
 * Reads CPU details from /proc/cpuinfo and from the cpufreq and cpu directories under /sys, plus
 * Android build and settings values, and caches each result in static fields. getCpuInfo parses
 * the cpuinfo lines, and its Hardware line feeds getCpuHWProductIndex, which picks a vendor row of
 * cpuPerfList and the best-matching chip position in that row. getRecordLevel turns that vendor
 * and position into a level from 1 to 3 by comparing the position with per-vendor thresholds. It
 * falls back to core count and maximum frequency when the vendor or chip is not recognised. The
 * vendor and position are only filled once getCpuInfo has run, so init or getCpuHarewareName must
 * be called before getRecordLevel for the table path to be used.
 */
package com.tencent.qqlive.multimedia.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class VcSystemInfo
{
	private static final String LOGTAG = "MediaPlayerMgr";
	public static String mProcessorName = "N/A";
	public static String mFeature = "";
	public static String mCpuHardware = "";
	/**
	 * 0 means unknown; set to 64 by an aarch64 line or to the digit of the "CPU architecture"
	 * value, and reset to 0 when parsing fails.
	 */
	public static int mCpuArchitecture = 0;
	
	private static String sCpuName = "";
	/**
	 * Row of cpuPerfList, one of the CPU_HW_* values; -1 until a Hardware line is parsed, and it
	 * stays -1 if no vendor marker matches.
	 */
	private static int mCpuHWProducter = -1;
	/**
	 * Position of the matched chip within that row, where a higher position means a faster chip by
	 * the table order; -1 when nothing matched.
	 */
	private static int mCpuHWProductIdx = -1;
	
	/**
	 * These values double as row indexes into cpuPerfList, so they must keep matching the row
	 * order there.
	 */
	public static final int CPU_HW_QUALCOMM = 0;
	public static final int CPU_HW_MTK = 1;
	public static final int CPU_HW_HISI = 2;
	public static final int CPU_HW_SUMSUNG = 3;
	public static final int CPU_HW_OTHER = -1;	
	
	public static final int RECORD_LEVEL_1 = 1;
	public static final int RECORD_LEVEL_2 = 2;
	public static final int RECORD_LEVEL_3 = 3;
	/**
	 * Cached result of getRecordLevel; -1 means not yet computed.
	 */
	private static int mRecordLevel = -1;
	private static String deviceID;
	
	/**
	 * Positions in the matching cpuPerfList row; in getRecordLevel a chip at or above the 720p
	 * index gets level 3, at or above the 480p index level 2, and any other matched chip level 1.
	 */
	public static Integer qualcomm_720p_index = 61;	//MSM8976
	public static Integer qualcomm_480p_index = 45;	//MSM8974AB
	public static Integer mtk_720p_index = 34;		//MT6797
	public static Integer mtk_480p_index = 19;		//MT6735P
	public static Integer hisi_720p_index =14;		//Kirin950
	public static Integer hisi_480p_index = 11;		//Kirin658
	
	public static Integer sumsing_720p_index = 10;
	public static Integer sumsing_480p_index = 8;
	
	/**
	 * Matching is by substring, so a shorter entry such as "MSM8976" also matches "MSM8976Pro",
	 * and getCpuHWProductIndex resolves that by preferring the longest match.
	 */
	private final static String[][] cpuPerfList = {
		{
			//Qualcomm from lower to higher
			"MSM7227", "MSM7627", "MSM7227T", "MSM7627T","MSM7227A","MSM7627A",
			"QSD8250", "QSD8650",
			"MSM7230", "MSM7630","APQ8055",	"MSM8255", "MSM8655", "MSM8255T", "MSM8655T",
			"MSM8225", "MSM8625", "MSM8909", "MSM8926", "MSM8929", "MSM8628",
			"MSM8916", "MSM8260", "MSM8939v2", "MSM8939", "MSM8952", "APQ8064",
			"MSM8660","MSM8x25Q", "MSM8x26", "MSM8x10", "MSM8x12", "MSM8x30",
			"MSM8260A","MSM8660A","MSM8960","MSM8208", "MSM8960T", "MSM8916v2",
			"MSM8936", "MSM8909v2", "APQ8084", "MSM8937", "MSM8940", "MSM8917",
			"MSM8974AB", "MSM8992", "SDM450", "MSM8974AA", "APQ8064T",
			"MSM8974AC", "MSM8953Pro", "MSM8994", "MSM8974", "MSM8920", "MSM8937",
			"MSM8x74AA", "MSM8x74AB", "MSM8x74AC", "MSM8953", "SDM630",
			"MSM8976", "MSM8996Lite", "MSM8996", "MSM8956",
			"MSM8996Pro", "MSM8976SG", "MSM8976Pro", "SDM636", "MSM8976Plus",
			"MSM8998", "SDM845",
		},
		
		{
			//MTK from lower to higher
			"MT6516", "MT6513",
			"MT6573", "MT6515M", "MT6515",	"MT6575",
			"MT6572", "MT6589", "MT6582", "MT6592M", "MT6592", "MT6595",
			"MT6737", "MT6570", "MT6763T", "MT4750", "MT6750", "MT6755V/CM",
			"HelioX20", "MT6735P", "MT6735", "MT6753", "MT6577", "MT6763",
			"MT6737T", "MT6758", "MT6757CD", "MT6755M", "MT6795T", "MT6795",
			"MT6757", "MT6755", "MT6755T", "MT675x", "MT6797", "MT6797M",
			"MT6753T", "MT6797T", "MT6752M", "MT6752", "MT6797X", "MT6771",
			"HelioX10", "HelioP60", "MT6799",
		},
		
		{
			//HUAWEI from lower to higher
			"K3V2", "K3V2E", "K3V2+",
			"Kirin910", "Kirin930", "Kirin935", "Kirin925", "Kirin920", "Kirin928", "Kirin620",
			"Kirin659", "Kirin658", "Kirin650", "Kirin655", 
			"Kirin950", "Kirin955", "Kirin960", "Kirin970"
		},
		
		{
			//SUMSING from lower to higher
			"S5L8900", "S5PC100",
			"Exynos3110", "Exynos3475", "Exynos4210", "Exynos4212", "SMDK4x12", "Exynos4412",
			"Exynos5250",	"Exynos5260", "Exynos5410",
			"Exynos5422", "Exynos5430", "Exynos5420",
			"Exynos5800", "Exynos5433", "Exynos7580", "Exynos7870", "Exynos7870", "Exynos7420",
			"Exynos7872", "Exynos8890", "Exynos8895"
		}
	};
	/**
	 * -1 marks these caches as not yet read.
	 */
	private static long maxCpuFreq = -1;
	private static long currentCpuFreq = -1;
	private static int numOfCores = -1;
	
	/**
	 * Hardware is read first so vendor and chip position are set before any getRecordLevel call;
	 * the other calls fill their caches.
	 */
	public static void init() {
		getCpuHarewareName();
		getCPUName();
		getMaxCpuFreq();
		getNumCores();
	}
	
	/**
	 * Keeps the last value seen for each key; a second call reparses and overwrites these fields,
	 * but vendor and chip position are kept once set.
	 */
	public static void getCpuInfo(){
		InputStreamReader ir = null;
		BufferedReader br = null;
		try {	
			ir = new InputStreamReader(new FileInputStream("/proc/cpuinfo"),"UTF-8");
			br = new BufferedReader(ir);
			String rawLine = "";
			while((rawLine = br.readLine()) != null){
				// Because the later architecture branch only writes while the value is 0, 64 wins
				// whether the aarch64 line comes before or after the "CPU architecture" line.
				if (rawLine.contains("aarch64") || rawLine.contains("AArch64")) {
					// This is 64bit
					mCpuArchitecture = 64;
				}
				// posColon > 1 requires the colon to follow the key text; the text after it is
				// trimmed.
				if (rawLine.startsWith("Processor")) {
					int posColon = rawLine.indexOf(':');
					if (posColon > 1) {
						String valueString = rawLine.substring(posColon + 1, rawLine.length());
						mProcessorName = valueString.trim();
					}
				}
				else if (rawLine.startsWith("CPU architecture")) {
					if (0 == mCpuArchitecture) {
						// Only for 32bit system, over write
						int posColon = rawLine.indexOf(':');
						if (posColon > 1) {
							String valueString = rawLine.substring(posColon + 1, rawLine.length()).trim();
							// A one-character value is parsed whole; a longer value uses only its
							// first character, e.g. "8.1" gives 8. A non-digit first character
							// makes parseLong throw, which lands in the catch below.
							if (valueString != null && valueString.length() > 0 && valueString.length() < 2) {
								mCpuArchitecture = (int)Long.parseLong(valueString);
							} else if (valueString != null && valueString.length() > 1) {
								String firstLetter = valueString.substring(0, 1);
								mCpuArchitecture = (int)Long.parseLong(firstLetter);
							}
						}
					}
				}
				else if (rawLine.startsWith("Features")) {
					int posColon = rawLine.indexOf(':');
					if (posColon > 1) {
						String valueString = rawLine.substring(posColon + 1, rawLine.length());
						mFeature = valueString.trim();
					}
				}
				else if (rawLine.startsWith("Hardware")) {
					int posColon = rawLine.indexOf(':');
					if (posColon > 1) {
						String valueString = rawLine.substring(posColon + 1, rawLine.length());
						// Spaces are removed so a name such as "MSM 8976" still contains the table
						// entry "MSM8976".
						mCpuHardware = valueString.trim().replace(" ", "");
						getCpuHWProductIndex(mCpuHardware);
					}
				}
			}
		} catch (Throwable e) {			
			// Any failure, including a parse error, sets hardware to "Unknown" and architecture to
			// 0; fields set by earlier lines keep their values.
			mCpuHardware = "Unknown";
			mCpuArchitecture = 0;
		} finally{
			try {
				if(ir != null) {
					ir.close();
				}
				if(br != null) {
					br.close();
				}
			} catch (IOException e) {				
				Log.e(LOGTAG, e.toString());
			}
		}
	}
	
	/**
	 * The checks run in a fixed order and the first hit wins, so a name containing both "Kirin"
	 * and "MSM" gives CPU_HW_HISI; empty or unmatched names give CPU_HW_OTHER.
	 */
	private static int getCpuHWProducter(String name) {
		int retidx = CPU_HW_OTHER;
		if (!name.isEmpty()) {
			if (name.indexOf("Exynos") >= 0
				|| name.indexOf("SMDK") >= 0
				|| name.indexOf("S5L8900") >= 0
				|| name.indexOf("S5PC100") >= 0) {
				retidx = CPU_HW_SUMSUNG;
			} else if (name.indexOf("Kirin") >= 0
				|| name.indexOf("K3V") >= 0) {
				retidx = CPU_HW_HISI;
			} else if (name.indexOf("MSM") >= 0
				|| name.indexOf("APQ") >= 0
				|| name.indexOf("QSD") >= 0
				|| name.indexOf("SDM") >= 0) {
				retidx = CPU_HW_QUALCOMM;
			} else if (name.indexOf("MT6") >= 0 || name.indexOf("Helio") >= 0) {
				retidx = CPU_HW_MTK;
			}
		}
		return retidx;
	}
	
    /**
     * The vendor is decided only while it is still unset. The position is searched only while it
     * is unset, so once a chip is matched, later Hardware lines do not change it.
     */
    private static void getCpuHWProductIndex(String name) {
	    int index = -1;
		if (mCpuHWProducter < 0) {
			mCpuHWProducter = getCpuHWProducter(name);
		}
		
		if (mCpuHWProducter < 0 || mCpuHWProductIdx >= 0) {
			return;
		}
		
	    String[] cpuTable = cpuPerfList[mCpuHWProducter];
	    for (int i=0; i < cpuTable.length; i++) {
	        // Among all substring matches the longest entry wins, e.g. "MSM8976Pro" matches both
	        // "MSM8976" and "MSM8976Pro" and the latter's position is kept; with equal lengths the
	        // earlier entry stays.
	        if(name.indexOf(cpuTable[i]) >= 0) {
	            if(-1 == index) {
	                index = i;
	            } else if (cpuTable[i].length() > cpuTable[index].length()){
	                index = i;
	            }
	        }
	    }
	    
	    mCpuHWProductIdx = index;
    }
	
	/**
	 * Returns the cpu0 maximum frequency in kHz, the cpufreq unit, cached after the first read. A
	 * null first line returns 0 without caching, while an empty line or an exception stores 0,
	 * which later calls return without rereading.
	 */
	public static long getMaxCpuFreq() {
		long ret = 0;
		
		if (-1 != maxCpuFreq) {
			ret = maxCpuFreq;
			return ret;
		}
		
		InputStreamReader ir = null;
		BufferedReader br = null;
		
		try {	
		    ir = new InputStreamReader(new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"),"UTF-8");
		    br = new BufferedReader(ir);
		    String rawLine = br.readLine();
		    if (null == rawLine) {
			    ir.close();
				br.close();
				return ret;
		    }
		    
		    String valueString = rawLine.trim();
			if (valueString != null && valueString.length() > 0) {
				ret = Long.parseLong(valueString);
			}
		}  catch (Throwable e) {
			// keep the value read so far
		}  finally{
			try {
			    if(ir != null) {
					ir.close();
				}
				if(br != null) {
					br.close();
				}
			} catch (IOException e) {				
				Log.e(LOGTAG, e.toString());
			}
		}
		maxCpuFreq = ret;
		return ret;
	}
	
	/**
	 * A result is cached only when it is positive; zero results are reread on the next call.
	 */
	public static long getCurrentCpuFreq() {
		long ret = 0;		
		if (currentCpuFreq > 0) {
			ret = currentCpuFreq;
			return ret;
		}		
		InputStreamReader ir = null;
		BufferedReader br = null;
		
		try {
			// Preset before the file is opened, so if the open or the parse throws, the method
			// returns 1024000 without caching it. A null first line returns 0, an empty line
			// caches 1024000, and a failure while closing gives 0.
			ret = 1024000;	
		    ir = new InputStreamReader(new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"),"UTF-8");
		    br = new BufferedReader(ir);
		    String rawLine = br.readLine();
		    if (null == rawLine) {
			    ir.close();
				br.close();
				return 0;
		    }
		    
		    String valueString = rawLine.trim();
			if (valueString != null && valueString.length() > 0) {
				ret = Long.parseLong(valueString);
			} else {
				ret = 1024000;	
			}
			currentCpuFreq = ret;
		    
		}  catch (FileNotFoundException e) {			
			Log.e(LOGTAG, e.toString());			
		} catch (IOException e) {
			Log.e(LOGTAG, e.toString());
		} catch (Exception e) {
			Log.e(LOGTAG, e.toString());
		} catch (Throwable e) {
			Log.e(LOGTAG, e.toString());
		}finally{
			try {
			    if(ir != null) {
					ir.close();
				}
				if(br != null) {
					br.close();
				}
			} catch (Throwable e) {				
				Log.e(LOGTAG, e.toString());
				ret = 0;
			}
		}
		
		return ret;
	}
	
	/**
	 * Cached after the first call; any outcome other than a successful listing stores 1.
	 */
	public static int getNumCores() {
		int ret = 1;
		if (-1 != numOfCores) {
			ret = numOfCores;
			return ret;
		}
		
		try {
		    class CpuFilter implements FileFilter {
		    	@Override
		    	public boolean accept(File pathname) {
	                // Only "cpu" followed by exactly one digit matches, so cpu0 to cpu9 count and
	                // entries such as cpufreq or cpuidle are skipped.
	                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
		    	         return true;
		            }
	                return false;
		        }		
		    }
		
	        File dir = new File("/sys/devices/system/cpu/");
	        File[] files = dir.listFiles(new CpuFilter());
	        // listFiles returns null when the directory cannot be listed; one core is assumed
	        // then.
	        if (null == files){
	            numOfCores = 1;
				return ret;
	        }
				
			numOfCores = files.length;
			ret = numOfCores;
		} catch (Exception e) {
			Log.e(LOGTAG, e.toString());
		} finally{
			if (-1 == numOfCores) {
				numOfCores = 1;
				ret = numOfCores;
			}
		}
		return ret;	
	}

	public static String getDeviceName() {
		return android.os.Build.MODEL;
	}
	/**
	 * Joins manufacturer and model with an underscore, e.g. manufacturer "X" and model "Y" give
	 * "X_Y".
	 */
	public static String getDeviceNameForConfigSystem() {
		return Build.MANUFACTURER + "_" + Build.MODEL;
	}
	
	/**
	 * Parses cpuinfo only while the hardware name is empty; after a failure it holds "Unknown", so
	 * the file is not read again.
	 */
	public static String getCpuHarewareName(){
		if(TextUtils.isEmpty(mCpuHardware)) {
			getCpuInfo();
		}
		return mCpuHardware;
	}
	
	/**
	 * Takes the value from the first cpuinfo line and caches it; on failure it returns "UnKnow"
	 * without caching, so the next call tries again.
	 */
	public static String getCPUName()
	{
		String ret = "";
		if (!TextUtils.isEmpty(sCpuName)) {
			ret = sCpuName;
		} else {
			InputStreamReader ir = null;
			BufferedReader br = null;

			try {
				ir = new InputStreamReader(new FileInputStream("/proc/cpuinfo"),
						"UTF-8");
				br = new BufferedReader(ir);

				// the name is the value of the first line of /proc/cpuinfo
				String line = br.readLine();
				if (line != null) {
					// The limit of 2 keeps later colons inside the value, e.g. "name: A: B" gives
					// "A: B".
					String[] pairs = line.split(":\\s+", 2);
					sCpuName = pairs[1];
					ret = pairs[1];
				}
			} catch (FileNotFoundException e) {
				Log.e(LOGTAG, e.toString());
				ret = "UnKnow";
			} catch (Throwable e) {
				Log.e(LOGTAG, e.toString());
				ret = "UnKnow";
			} finally {
				if (ir != null) {
					try {
						ir.close();
					} catch (IOException e) {
						Log.e(LOGTAG, e.toString());
					}
				}
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						Log.e(LOGTAG, e.toString());
					}
				}
			}
		}

		return ret;
	}
	
	 /**
	  * Cached once non-empty; a null context returns "" without caching, and a missing value or
	  * any failure caches "NONE".
	  */
	 public static String getDeviceID(Context context) {
		if (!TextUtils.isEmpty(deviceID)) {
			return deviceID;
		}
		if (null == context) {
			return "";
		}
        try {
            deviceID = Settings.System.getString(
                    context.getContentResolver(), "android_id");
            if (TextUtils.isEmpty(deviceID)) {
            	deviceID = "NONE";
            }
        } catch (Throwable e) {
        	deviceID = "NONE";
        }
        return deviceID;
    }	
	
    /**
     * Computed once and cached; if getCpuInfo has not set the vendor beforehand, the vendor is -1
     * and the core-count rule decides.
     */
    public static int getRecordLevel() {
    	if (-1 != mRecordLevel) {
			return mRecordLevel;
		}
    	
    	if (-1 == mCpuHWProducter) {
    		getRecordLevelByNumCores();
    	} else {
    	    // With the default indexes a HISI chip at position 12 is at least 11 but below 14,
    	    // giving level 2; a recognised vendor whose chip was not found, position -1, falls
    	    // back to the core-count rule.
    	    switch (mCpuHWProducter) {
    		    case CPU_HW_QUALCOMM:
    		        if (mCpuHWProductIdx >= qualcomm_720p_index) {
    			        mRecordLevel = RECORD_LEVEL_3;
    		        } else if (mCpuHWProductIdx >= qualcomm_480p_index) {
    			        mRecordLevel = RECORD_LEVEL_2;
    		        } else if (mCpuHWProductIdx >= 0) {
    			        mRecordLevel = RECORD_LEVEL_1;
    		        } else {
    			        getRecordLevelByNumCores();
    		        }
    		        break;
    		    case CPU_HW_MTK:
    			    if (mCpuHWProductIdx >= mtk_720p_index) {
    				    mRecordLevel = RECORD_LEVEL_3;
    			    } else if (mCpuHWProductIdx >= mtk_480p_index) {
    				    mRecordLevel = RECORD_LEVEL_2;
    			    } else if (mCpuHWProductIdx >= 0) {
    				    mRecordLevel = RECORD_LEVEL_1;
    			    } else {
    				    getRecordLevelByNumCores();
    			    }
    			    break;
    		    case CPU_HW_HISI:
    			    if (mCpuHWProductIdx >= hisi_720p_index) {
    				    mRecordLevel = RECORD_LEVEL_3;
    			    } else if (mCpuHWProductIdx >= hisi_480p_index) {
    				    mRecordLevel = RECORD_LEVEL_2;
    			    } else if (mCpuHWProductIdx >= 0) {
    	              	mRecordLevel = RECORD_LEVEL_1;
    			    } else {
    				    getRecordLevelByNumCores();
    			    }
    			    break;
    		    case CPU_HW_SUMSUNG:
    				if (mCpuHWProductIdx >= sumsing_720p_index) {
    					mRecordLevel = RECORD_LEVEL_3;
    				} else if(mCpuHWProductIdx >= sumsing_480p_index) {
    					mRecordLevel = RECORD_LEVEL_2;
    				} else if(mCpuHWProductIdx >= 0) {
    					mRecordLevel = RECORD_LEVEL_1;
    				} else {
    					getRecordLevelByNumCores();
    				}
    				break;
    		    default:
    			    break;
    	    }
    	}
    	
    	return mRecordLevel;
    }
    
    /**
     * Dividing the kHz value by 1000 gives MHz; e.g. 8 cores at 2000000 gives 2000, at least 1900,
     * so level 3, while 4 to 7 cores need 2500 MHz for level 3, and fewer than 4 cores always get
     * level 1.
     */
    private static int getRecordLevelByNumCores() {
		if (getNumCores() >= 8) {
			if (getMaxCpuFreq()/1000 >= 1900) {
				// 1.9ghz, 8 cores, lv.3
				mRecordLevel = RECORD_LEVEL_3;
			} else {
				// default, 8 cores, lv.2;
				mRecordLevel = RECORD_LEVEL_2;
			}
		} else if (getNumCores() >= 4) {
			if (getMaxCpuFreq()/1000 >= 2500) {
				// 2.5ghz, 4 cores, lv.3
				mRecordLevel = RECORD_LEVEL_3;
			} else {
				// default, 4 cores, lv.2
				mRecordLevel = RECORD_LEVEL_2;
			}
		} else {
		    // default cores, lv.1
		    mRecordLevel = RECORD_LEVEL_1;
		}
		return mRecordLevel;
    }
}
