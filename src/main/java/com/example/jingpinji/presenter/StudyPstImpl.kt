/*
 * Empty presenter that adds nothing to StudyFragmentContract.StudyPresenter and inherits all of
 * its behaviour.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.model.contract.StudyFragmentContract

class StudyPstImpl : StudyFragmentContract.StudyPresenter() {
}
