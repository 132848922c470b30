/*
 * Status type names as constants; nenhum comes first, so its ordinal is zero.
 */
package com.valsatro.blogonapp.entity;

public enum TipoStatusFacebook {
	nenhum,
	mobile_status_update,
	created_note,
	added_photos,
	added_video,
	shared_story,
	created_group,
	created_event,
	wall_post,
	app_created_story,
	published_story,
	tagged_in_photo,
	approved_friend	
}
