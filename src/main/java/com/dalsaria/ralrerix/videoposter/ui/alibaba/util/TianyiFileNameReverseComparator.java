/*
 * Orders net disk file models like TianyiFileNameComparator, with nulls first and folders before
 * files, but names descend, so "b" comes before "a". Only the name order flips; a null name still
 * sorts before any non-null name.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.util;

import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskFileModel;

import java.util.Comparator;

public class TianyiFileNameReverseComparator implements Comparator<AliNetDiskFileModel>  {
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
			if (o1.getName()!=null){
				if (o2.getName()==null){
					return 1;
				}
				return -1*o1.getName().compareTo(o2.getName());
			}else if(o2.getName()!=null){
				return -1;
			}else{
				return 0;
			}
		}
	}
}
