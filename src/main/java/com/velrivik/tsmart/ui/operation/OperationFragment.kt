/*
 * Hosts a Compose screen inside a fragment layout and ties a pull-to-refresh container to a view
 * model. A pull sends a Refresh event to the view model, and the fragment stops the refresh
 * indicator whenever the state's refreshing flag becomes false.
 */
package com.velrivik.tsmart.ui.operation

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrivik.tsmart.home.R
import com.velrivik.tsmart.sdk.entitys.UserPermission
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 运营管理
 */
@AndroidEntryPoint
class OperationFragment : Hilt_OperationFragment(R.layout.home_fragment_operation) {
    private val operationViewModel: OperationViewModel by viewModels()

    companion object {
        // The permissions list is stored in the fragment arguments under the "permissions" key.
        fun newInstance(permissions: ArrayList<UserPermission>) =
            OperationFragment().apply { arguments = bundleOf("permissions" to permissions) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).apply {
            setOnRefreshListener { operationViewModel.onEvent(OperationEvent.Refresh) }
        }

        getView()!!.findViewById<ComposeView>(R.id.compose_view).apply {
            // The composition is disposed with the view's lifecycle rather than the fragment's.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // In Compose world
            setContent { OperationScreen() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time it
            // returns there.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only changes of the flag pass through, so repeated states do not call
                // finishRefresh again; an initial false still does.
                operationViewModel.uiState.map { it.isRefreshing }.distinctUntilChanged()
                    .collectLatest { isRefreshing ->
                        if (isRefreshing.not()) {
                            getView()!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                                .finishRefresh(true)
                        }
                    }
            }
        }
    }
}
