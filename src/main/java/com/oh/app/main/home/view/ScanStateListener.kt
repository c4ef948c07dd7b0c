/*
 * Copies the scan view's start and finish onto the center view's scanning flag. One second after a
 * start, it reports state 1 to the clean view's state listener. On finish, it redraws the size
 * label with the current junk total.
 */
package com.oh.app.main.home.view

class ScanStateListener(private val cleanView: HomeCleanView) : HomeScanView.ScanListener {
    override fun onScanStart() {
        cleanView.centerView.scanning = true
        cleanView.postDelayed({ onScanDelayElapsed(cleanView) }, 1000)
    }

    private fun onScanDelayElapsed(view: HomeCleanView) {
        view.stateListener?.invoke(1)
    }

    override fun onScanFinished() {
        cleanView.centerView.scanning = false
        cleanView.updateSizeText(cleanView.junkSize)
    }

}
