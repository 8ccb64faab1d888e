/*
 * Maps rows of video_other, inheriting every field from BaseVideo unchanged.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.model;

import com.wangjie.rapidorm.api.annotations.Table;

@Table(name = "video_other")
public class VideoOther extends BaseVideo{
}
