package com.lanvovik.portal.model

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvovik.portal.network.BACKGROUND
import com.lanvovik.portal.network.CardOrderStatus
import com.lanvovik.portal.network.CardTrackerListNetWorkRequestCallback
import com.lanvovik.portal.network.CardTrackerProgramList
import com.lanvovik.portal.network.CardTrackerRepository
import com.lanvovik.portal.network.NetWorkRequestCallback
import com.lanvovik.portal.network.NetworkClient
import com.lanvovik.portal.network.Program
import com.mobile.CardConnect.R

/**
 * State of the card tracker screen. The program list and the status lookup run on the BACKGROUND
 * pool (the lookup through CardOrderStatus), so every value is posted to the main thread.
 */
class CardTrackerModel(application: Application) : AndroidViewModel(application) {

    private val repository: CardOrderStatus = CardTrackerRepository()

    private val _loading = MutableLiveData<Boolean>()
    private val _programs = MutableLiveData<List<Program>>()
    private val _statusColor = MutableLiveData<Int>()
    private val _statusVisibility = MutableLiveData<Int>()
    private val _statusText = MutableLiveData<String>()
    /**
     * Whether the form can be submitted: false while a lookup is in flight.
     */
    private val _canSubmit = MutableLiveData(true)
    private val _showForm = MutableLiveData(true)
    private val _order = MutableLiveData<CardOrderActivity>()

    fun isLoading(): LiveData<Boolean> = _loading

    fun getPrograms(): LiveData<List<Program>> = _programs

    /**
     * A colour resource id.
     */
    fun getStatusColor(): LiveData<Int> = _statusColor

    /**
     * View.VISIBLE or View.GONE.
     */
    fun getStatusVisibility(): LiveData<Int> = _statusVisibility

    fun getStatusText(): LiveData<String> = _statusText

    fun canSubmit(): LiveData<Boolean> = _canSubmit

    fun getShowForm(): LiveData<Boolean> = _showForm

    /**
     * The order a lookup found; its tracking link and activation flag pick the buttons shown.
     */
    fun getOrder(): LiveData<CardOrderActivity> = _order

    /**
     * Fetches the programs of a brand. Each entry arrives as "id:name". Without a list the form
     * cannot be used, so a failure shows the message and drops the form.
     */
    fun loadPrograms(brandName: String) {
        _loading.postValue(true)
        val callback = object : CardTrackerListNetWorkRequestCallback {
            override fun onCompleted(response: CardTrackerProgramList?) {
                if (response?.responseStatus == "true") {
                    _programs.postValue(response.programList.orEmpty().map {
                        val parts = it.split(":")
                        Program(parts[0], parts[1])
                    })
                    _loading.postValue(false)
                } else {
                    onError(response)
                }
            }

            override fun onError(response: CardTrackerProgramList?) {
                _loading.postValue(false)
                showStatus(response?.messageDesc, R.color.transparent_red)
                _showForm.postValue(false)
            }
        }
        BACKGROUND.submit {
            try {
                val response = NetworkClient.getInstance().service.getCardTrackerPrograms(brandName).execute()
                if (response.isSuccessful) callback.onCompleted(response.body()) else callback.onError(response.body())
            } catch (e: Throwable) {
                callback.onError(null)
            }
        }
    }

    /**
     * Looks up the card order status. A found order shows its title and message and removes the
     * form; anything else shows the reason and lets the user submit again.
     */
    fun submit(programId: Long, dob: String, ssn: String, language: String) {
        _canSubmit.postValue(false)
        _statusVisibility.postValue(View.GONE)
        repository.getCardTrackingStatus(programId, dob, ssn, language, object : NetWorkRequestCallback {
            override fun onCompleted(response: CardOrderActivity?) {
                if (response?.responseStatus == "true") {
                    showStatus("${response.messageTitle}\n\n${response.messageDescString}", R.color.transparent_green)
                    _showForm.postValue(false)
                    _canSubmit.postValue(true)
                    _order.postValue(response)
                } else {
                    onError(response)
                }
            }

            override fun onError(response: CardOrderActivity?) {
                showStatus(response?.messageDescString, R.color.transparent_red)
                _canSubmit.postValue(true)
            }
        })
    }

    /**
     * A missing message falls back to the generic lookup error text.
     */
    private fun showStatus(message: String?, color: Int) {
        _statusText.postValue(message ?: getApplication<Application>().getString(R.string.card_status_unknown_error))
        _statusColor.postValue(color)
        _statusVisibility.postValue(View.VISIBLE)
    }
}
