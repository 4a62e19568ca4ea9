package boss.Khaiwal.ui.deshawar_games.deshawar_game_list

import boss.Khaiwal.ui.game.GameListActivity

/**
 * The game list of the Delhi market that HomeFragment selected.
 */
class DeshawarGameListActivity : GameListActivity()
