<?xml version="1.0" encoding="UTF-8"?>
<turing-machine id="1">
  <version>0.1</version>
  <label>Unary addition</label>
  <tapes id="2">
    <tape id="3">
      <label>Tape</label>
      <readAlphabet id="4">
        <label>Tape alphabet</label>
        <symbols id="5">
          <symbol id="6">
            <string>-</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="7">
            <string>0</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="8">
            <string>1</string>
            <imageFilename class="null"/>
          </symbol>
        </symbols>
      </readAlphabet>
      <writeAlphabet ref="4"/>
      <rightSideSymbols id="9">
        <symbol ref="8"/>
        <symbol ref="8"/>
        <symbol ref="8"/>
        <null/>
        <symbol ref="8"/>
        <symbol ref="8"/>
      </rightSideSymbols>
      <leftSideSymbols id="10"/>
      <position>0</position>
      <index>0</index>
      <turingMachine ref="1"/>
      <leftLimit>2147483647</leftLimit>
      <rightLimit>2147483647</rightLimit>
      <windLeftLimit>2147483647</windLeftLimit>
      <windRightLimit>2147483647</windRightLimit>
      <initialRightSideSymbols id="11">
        <symbol ref="8"/>
        <symbol ref="8"/>
        <symbol ref="8"/>
        <null/>
        <symbol ref="8"/>
        <symbol ref="8"/>
      </initialRightSideSymbols>
      <initialLeftSideSymbols id="12"/>
      <initialPosition>0</initialPosition>
    </tape>
  </tapes>
  <states id="13">
    <state id="14">
      <label>State</label>
      <alphabet id="15">
        <label>State alphabet</label>
        <symbols id="16">
          <symbol id="17">
            <string>S0</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="18">
            <string>S1</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="19">
            <string>S2</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="20">
            <string>S3</string>
            <imageFilename class="null"/>
          </symbol>
        </symbols>
      </alphabet>
      <symbol class="symbol" ref="17"/>
      <index>0</index>
      <turingMachine ref="1"/>
    </state>
  </states>
  <programInstructions id="21">
    <instruction id="22">
      <turingMachine ref="1"/>
      <stateSymbols id="23">
        <symbol ref="17"/>
      </stateSymbols>
      <inputSymbols id="24">
        <symbol ref="8"/>
      </inputSymbols>
      <outputSymbols id="25">
        <symbol ref="8"/>
      </outputSymbols>
      <windSteps id="26">
        <int>1</int>
      </windSteps>
      <targetStateSymbols id="27">
        <symbol ref="17"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
    <instruction id="28">
      <turingMachine ref="1"/>
      <stateSymbols id="29">
        <symbol ref="17"/>
      </stateSymbols>
      <inputSymbols id="30">
        <symbol ref="6"/>
      </inputSymbols>
      <outputSymbols id="31">
        <symbol ref="8"/>
      </outputSymbols>
      <windSteps id="32">
        <int>1</int>
      </windSteps>
      <targetStateSymbols id="33">
        <symbol ref="18"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
    <instruction id="34">
      <turingMachine ref="1"/>
      <stateSymbols id="35">
        <symbol ref="18"/>
      </stateSymbols>
      <inputSymbols id="36">
        <symbol ref="8"/>
      </inputSymbols>
      <outputSymbols id="37">
        <symbol ref="8"/>
      </outputSymbols>
      <windSteps id="38">
        <int>1</int>
      </windSteps>
      <targetStateSymbols id="39">
        <symbol ref="18"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
    <instruction id="40">
      <turingMachine ref="1"/>
      <stateSymbols id="41">
        <symbol ref="18"/>
      </stateSymbols>
      <inputSymbols id="42">
        <symbol ref="6"/>
      </inputSymbols>
      <outputSymbols id="43">
        <symbol ref="6"/>
      </outputSymbols>
      <windSteps id="44">
        <int>-1</int>
      </windSteps>
      <targetStateSymbols id="45">
        <symbol ref="19"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
    <instruction id="46">
      <turingMachine ref="1"/>
      <stateSymbols id="47">
        <symbol ref="19"/>
      </stateSymbols>
      <inputSymbols id="48">
        <symbol ref="8"/>
      </inputSymbols>
      <outputSymbols id="49">
        <symbol ref="6"/>
      </outputSymbols>
      <windSteps id="50">
        <int>0</int>
      </windSteps>
      <targetStateSymbols id="51">
        <symbol ref="20"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
  </programInstructions>
</turing-machine>
