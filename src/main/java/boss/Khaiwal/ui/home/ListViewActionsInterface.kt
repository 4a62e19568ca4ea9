/*
 * Callbacks from market list rows for row taps and result chart taps.
 */
package boss.Khaiwal.ui.home

interface ListViewActionsInterface {
    fun onItemClick(pos: Int)
    fun resultChartButtonClicked(url: String)
}
