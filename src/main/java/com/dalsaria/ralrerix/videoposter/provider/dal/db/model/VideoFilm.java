/*
 * Maps the same BaseVideo columns to the video_film table, adding no fields.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.model;

import com.wangjie.rapidorm.api.annotations.Table;

@Table(name = "video_film")
public class VideoFilm extends BaseVideo{

}
