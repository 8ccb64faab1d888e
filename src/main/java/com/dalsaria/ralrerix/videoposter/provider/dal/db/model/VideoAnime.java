/*
 * Maps the shared BaseVideo columns to the video_anime table, adding no fields.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.model;

import com.wangjie.rapidorm.api.annotations.Table;

@Table(name = "video_anime")
public class VideoAnime extends BaseVideo {

}
