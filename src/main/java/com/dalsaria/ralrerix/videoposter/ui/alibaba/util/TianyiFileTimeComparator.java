/*
 * Orders net disk file models with nulls first and folders before files, then by modify time from
 * newest to oldest, and equal times compare as 0. For example, time 200 sorts before time 100.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.util;

import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskFileModel;

import java.util.Comparator;

public class TianyiFileTimeComparator implements Comparator<AliNetDiskFileModel> {
	@Override
	public int compare(AliNetDiskFileModel o1, AliNetDiskFileModel o2) {
		if (o1 != null && o2 == null){
			return 1;
		}
		if (o1 == null && o2 != null){
			return -1;
		}
		if (o1 == null && o2 == null){
			return 0;
		}
		if (o1.isFile()&&!o2.isFile()){
			return 1;
		}else if (!o1.isFile()&&o2.isFile()){
			return -1;
		}else{
			if (o1.getModifyTime() == o2.getModifyTime()){
				return 0;
			}else {
				if (o1.getModifyTime() > o2.getModifyTime()){
					return -1;
				}else{
					return 1;
				}
			}
		}
	}
}
