// Stand-in for the Qiyu customer-service SDK's chat page ServiceMessageFragment (com.qiyukf.unicorn; not
// served): an empty page, as the service is not reachable here.
package com.qiyukf.unicorn.ui.fragment;

import androidx.fragment.app.Fragment;

public class ServiceMessageFragment extends Fragment {
}
