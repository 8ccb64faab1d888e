/*
 * Orders net disk file models with nulls first, folders before files, then by name using
 * String.compareTo, which is case-sensitive. A null name sorts before any non-null name. For
 * example, folder "b" precedes file "a".
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.util;

import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskFileModel;

import java.util.Comparator;

public class TianyiFileNameComparator implements Comparator<AliNetDiskFileModel> {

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
				return o2.getName()==null ? 1 : o1.getName().compareTo(o2.getName());
			}else if(o2.getName()!=null){
				return -1;
			}else{
				return 0;
			}

		}
	}
}
