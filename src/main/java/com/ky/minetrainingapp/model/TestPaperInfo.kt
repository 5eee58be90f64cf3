package com.ky.minetrainingapp.model

/** An exam paper of a channel, as the course server lists it for a user. */
class TestPaperInfo {
    var exam_id: String? = null
    var paper_id: String? = null
    var exam_name: String? = null //试卷名称
    var max_time: String? = null //时长
    var hasPaticipated = 0 //1: the user has submitted this paper
}
