/*
 * Shows a list in item_list rows by calling the bind function that each subclass passes in. Each
 * adapter fills the same row views, differing only in which fields go where.
 */
package boss.Khaiwal.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import boss.Khaiwal.databinding.ItemListBinding

/**
 * Shows each item of list in an item_list row; bind fills a row from its item and position.
 */
open class ItemListAdapter<T>(private val list: List<T>, private val bind: (ItemListBinding, T, Int) -> Unit) :
    RecyclerView.Adapter<ItemListAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    /**
     * Rows are reused, so anything bind sets for one item stays on the row for later items unless
     * bind sets it again.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = bind(holder.binding, list[position], position)
}
