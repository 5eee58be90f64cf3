/*
 * Model type with no members, used as the item type of AnswerQuestionsAdapter.
 */
package com.ky.minetrainingapp.model

class AnswerQuestionsInfo
