package com.ky.minetrainingapp.event

/** Posted on EventBus when the paper opened from row position of the paper list changes state. */
class UpdateQuestionState(var state: String, var position: Int)
