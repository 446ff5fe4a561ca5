/*
 * Receives a box's protocol-group reports on two POST paths, proportions at the root and flows at
 * /flows, and serves a read on GET, each one delegating to DpiProtocolService. The POST handlers
 * stamp the path boxId onto the wrapper bean before storing it, because the rows inside carry no
 * box id of their own.
 */
package com.velraFen.em.controller;

import com.velraFen.em.bean.DpiProtocolGroupFlowsBean;
import com.velraFen.em.bean.DpiProtocolGroupProportionsBean;
import com.velraFen.em.service.DpiProtocolService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/user/boxes/{boxId}/dpi_protocols_groups")
public class DpiProtocolController extends BaseController {
    @Autowired
    private DpiProtocolService dpiProtocolService;

    @RequestMapping(value = "", method = RequestMethod.GET)
    @ResponseBody
    public ResponseEntity<Object> getDpiProtocolGroup(@PathVariable Long boxId) {
        // Whatever getDpiProtocol returns is sent as the 200 body; boxId is a boxed Long here,
        // while the POST handlers take a primitive long.
        return ResponseEntity.ok(dpiProtocolService.getDpiProtocol(boxId));
    }

    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<Object> reportDpiProtocolProportion(@PathVariable long boxId,
                                                              @RequestBody DpiProtocolGroupProportionsBean dpiProtocolGroupProportionsBean) {
        // Overwrites any boxId in the body, so the URL decides which box the recents and totals
        // lists are filed under.
        dpiProtocolGroupProportionsBean.setBoxId(boxId);
        dpiProtocolService.addDpiProtocolProportion(dpiProtocolGroupProportionsBean);
        return ResponseEntity.ok(null);
    }

    @RequestMapping(value = "/flows", method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<Object> reportDpiProtocolFlows(@PathVariable long boxId,
                                                         @RequestBody DpiProtocolGroupFlowsBean dpiProtocolGroupFlowsBean) {
        // Applies the same override as the proportions path; the flow items are linked to their
        // box only through this wrapper.
        dpiProtocolGroupFlowsBean.setBoxId(boxId);
        dpiProtocolService.addDpiProtocolFlows(dpiProtocolGroupFlowsBean);
        return ResponseEntity.ok(null);
    }

}
