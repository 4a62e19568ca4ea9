package boss.Khaiwal.ui.withdraw

import boss.Khaiwal.ui.add_fund.AddFundActivity

/**
 * The same back button, title and balance as AddFundActivity, under its own label.
 */
class WithdrawActivity : AddFundActivity()
